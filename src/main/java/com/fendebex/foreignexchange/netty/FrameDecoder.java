package com.fendebex.foreignexchange.netty;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

//  按长度前缀拆包的解码器: 每条消息为 int 长度 + UTF-8 字符串

public class FrameDecoder extends ByteToMessageDecoder {

    /**
     * length (int) + data.  -- 前 4byte 标识接下来要读取的字节数
     *
     * data -> string
     *
     * when data is not complete,
     * it's data should be saved for next decoding.
     */
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf buffer, List<Object> out) {

        try {
            //  未读字节的数量 大于 4
            while (buffer.readableBytes() > 4) {
                //  标记当前读位置
                buffer.markReaderIndex();

                //  读取接下来的有用字节数
                int length = buffer.readInt();
                if (length > 0) {
                    //  如果未读字节数比上面读取的一个int值(即string 的字节长度) 还小，则恢复readIndex
                    if (buffer.readableBytes() < length) {
                        buffer.resetReaderIndex();
                        break;
                    } else {
                        //  读取消息，一次读取一条
                        byte[] requestMessage = new byte[length];
                        buffer.readBytes(requestMessage);
                        //  将 byte数组解析成 字符串
                        out.add(new String(requestMessage, "UTF-8"));
                    }
                } else {
                    throw new Exception("a negative length occurd while decode!");
                }

            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        ctx.fireChannelInactive();
    }

    //  不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
