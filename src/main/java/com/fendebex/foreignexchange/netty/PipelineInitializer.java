package com.fendebex.foreignexchange.netty;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;

class PipelineInitializer extends ChannelInitializer<SocketChannel> {

    private ClientHandler.ConnectionListener listener ;

    PipelineInitializer(ClientHandler.ConnectionListener listener) {
        this.listener = listener;
    }

    // 把业务处理的 ChannelHandler 添加到单独的 ChannelPipeline 上
    @Override
    protected void initChannel(SocketChannel ch) {

        ChannelPipeline pipeline = ch.pipeline();

        // add the framer to the pipeline
        pipeline.addLast(new FrameDecoder());

        pipeline.addLast(new StringEncoder());

        // add the business logic processor to the pipeline
        pipeline.addLast(new ClientHandler(listener));
    }
}
