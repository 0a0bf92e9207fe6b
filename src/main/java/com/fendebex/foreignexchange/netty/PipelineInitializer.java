package com.fendebex.foreignexchange.netty;

import io.netty.channel.n;
import io.netty.channel.socket.d;
import io.netty.channel.u;

class PipelineInitializer extends n<d> {

    private ClientHandler.ConnectionListener listener ;

    PipelineInitializer(ClientHandler.ConnectionListener listener) {
        this.listener = listener;
    }

    // 把业务处理的 ChannelHandler 添加到单独的 ChannelPipeline 上
    @Override
    protected void a(d ch) {

        u pipeline = ch.d();

        // add the framer to the pipeline
        pipeline.a(new FrameDecoder());

        pipeline.a(new StringEncoder());

        // add the business logic processor to the pipeline
        pipeline.a(new ClientHandler(listener));
    }
}
