package com.fendebex.foreignexchange.netty;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import io.netty.b.j;
import io.netty.channel.k;
import io.netty.handler.codec.d;

public class StringEncoder extends d<String> {

    @Override
    protected void a(k ctx, String data, j out) throws UnsupportedEncodingException {
        //  长度前缀 + 数据, 空字符串不发送
        if (!TextUtils.isEmpty(data)) {
            final byte[] array;
            array = data.getBytes("UTF-8");
            //  写入 data的 字节长度
            out.v(array.length);
            out.b(array);
        }
    }
}
