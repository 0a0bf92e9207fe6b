package com.fendebex.foreignexchange.domain;

/**
 * A system message, the item type of the message centre's system list. Nothing reads a field yet.
 */
public class SysMessage {
}
