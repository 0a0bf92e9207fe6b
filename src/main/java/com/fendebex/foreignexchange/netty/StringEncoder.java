/*
 * Frames each outbound string as a four-byte big-endian length followed by its UTF-8 bytes, the
 * format FrameDecoder reads. Empty or null strings write nothing.
 */
package com.fendebex.foreignexchange.netty;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class StringEncoder extends MessageToByteEncoder<String> {

    @Override
    protected void encode(ChannelHandlerContext ctx, String data, ByteBuf out) throws UnsupportedEncodingException {
        //  长度前缀 + 数据, 空字符串不发送
        if (!TextUtils.isEmpty(data)) {
            final byte[] array;
            array = data.getBytes("UTF-8");
            //  写入 data的 字节长度
            out.writeInt(array.length);
            out.writeBytes(array);
        }
    }
}
