/*
 * An Android Service that keeps one TCP connection to a quote server alive through a small state
 * machine. processState drives it: DISCONNECTED requests the server address through ServerIpPort,
 * RECEIVED_IP starts a Netty connect, and CONNECTED writes out every queued Command. The
 * pipeline's ClientHandler reports back through the ConnectionListener methods. These move the
 * state to CONNECTED, route each inbound string to the first MessageHandler that accepts it, or
 * reconnect after the channel goes inactive. Commands from sendCommand wait in pendingCommands
 * until the state is CONNECTED, so callers may send before a connection exists.
 */
package com.fendebex.foreignexchange.netty;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fendebex.foreignexchange.domain.trade.ServerIpPort;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

//  思路 ：
//  先向服务器请求IP, 端口号, 再建立TCP连接

public class MessageService extends Service implements ClientHandler.ConnectionListener {

    //  状态机 ： 未获取IP, 已获取IP, 准备建立TCP连接, 已经建立TCP连接
    enum ConnectionState {
        /**
         * Only DISCONNECTED, RECEIVED_IP and CONNECTED make processState do work. While
         * REQUESTING_IP or CONNECTING is set, repeated processState calls do nothing, so a second
         * request or connect is not started while one is in flight.
         */
        DISCONNECTED,
        REQUESTING_IP,
        RECEIVED_IP,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    private Bootstrap bootstrap;
    private Channel channel;

    /**
     * Set by the ServerIpPort success callback and read by connect, so connect must only run after
     * a successful address request.
     */
    private ServerIpPort ipInfo;

    private ConnectionState state = ConnectionState.DISCONNECTED;

    /**
     * FIFO of commands waiting for a connection, drained in insertion order by flushCommands.
     */
    private Queue<Command> pendingCommands = new LinkedList<>();

    private ContextReceiver receiver;

    /**
     * Cleared in onDestroy so the reconnect timer and onInactive stop restarting the connection
     * once the service is gone.
     */
    private boolean running;

    //  处理server收到的消息 ------------------------------------------------
    private ArrayList<MessageHandler<?>> handlers = new ArrayList<>();  // 和server通信的各种消息
    private ArrayList<StatusListener> statusListeners = new ArrayList<>(); //各种监听器

    // 后台 Service 和 Activity 通信
    private LocalBinder binder = new LocalBinder();

    //  初始化netty客户端, 并将通信的各种消息处理器放入 handlers, 这样当收到message时，就直接分发处理
    private void initBootstrap() {

        // 更新 报价数据
        QuoteHandler quoteHandler = new QuoteHandler();
        // PositionManager gets every accepted quote through MessageHandler's listener list, before
        // deliver hands it to QuoteSubscribers.
        quoteHandler.addListener(PositionManager.getInstance());

        // 处理 服务器的 应答消息， 收到后回复确认消息
        handlers.add(new AckHandler());

        // 处理 报价数据
        handlers.add(quoteHandler);

        // 用来处理I/O的线程组
        NioEventLoopGroup group = new NioEventLoopGroup();

        //  Bootstrap 通过调用 connect()方法连接到远程主机和端口
        bootstrap = new Bootstrap();
        //  设置线程组
        bootstrap.group(group);

        //   设置 channel 的类型，Netty 使用 Class 对象创建一个 channel 以供 Bootstrap 使用。
        bootstrap.channel(NioSocketChannel.class);

        //   用于在 channel 注册时完成 pipeline 的初始化
        bootstrap.handler(new PipelineInitializer(this));
    }

    //  处理消息
    //  解析出消息，然后将数据放入自定义的 MessageHandler 处理
    private void dispatchMessage(ChannelHandlerContext channelCtx, String data) {
        // Order matters here. AckHandler is tried before QuoteHandler, and the loop stops at the
        // first handle that returns true, so at most one handler takes a message. A message that
        // no handler accepts is dropped without notice.
        for (MessageHandler<?> handler : handlers) {
            //  将消息放入 MessageHandler 处理，直到有一个处理
            if (handler.handle(channelCtx, data))
                break;
        }
    }

    private void notifyError(ChannelHandlerContext channelCtx, Throwable err) {
        for (StatusListener listener : statusListeners) {
            listener.onError(channelCtx, err);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////

    //
    //  连接成功后发送的命令
    //
    private void queueStartQuotes() {
        // Queued on every activation, reconnects included, behind any commands already waiting.
        // notifyConnected then flushes it.
        pendingCommands.add(new Command(103, null));
    }

    //
    //  向服务端请求IP和端口
    //
    private void requestIp() {
        // Setting REQUESTING_IP first makes processState ignore further calls until the callback
        // moves the state again.
        state = ConnectionState.REQUESTING_IP;
        ServerIpPort.requestServerIp(new ServerIpPort.ServerIpPortCallback() {

            // On failure nothing retries here. The next processState call, for example from
            // sendCommand, starts a new request because the state is DISCONNECTED again.
            @Override
            public void onFailure() {
                //  一般出现在网络连接失败或者服务器崩溃
                state = ConnectionState.DISCONNECTED;
            }

            @Override
            public void onSuccess(ServerIpPort ipInfo) {
                //  已经请求到IP, 转移状态
                MessageService.this.ipInfo = ipInfo;
                // processState now sees RECEIVED_IP and calls connect.
                state = ConnectionState.RECEIVED_IP;
                processState();
            }
        });
    }

    //  通过tcp 连接
    private void connect() {
        //  正在连接
        state = ConnectionState.CONNECTING;

        // createUnresolved defers the host lookup, so it is done by Netty's connect and not on the
        // thread running this method.
        InetSocketAddress addr = InetSocketAddress.createUnresolved(ipInfo.getIp(), ipInfo.getPort());

        //  设置连接的IP 和 端口
        //  然后监听连接结果
        bootstrap.connect(addr).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws InterruptedException {
                // This listener runs after the attempt completes, so sync on a successful future
                // returns at once.
                if (future.isSuccess()) {
                    //  连接成功
                    channel = future.sync().channel();
                } else {
                    //  连接失败
                    future.channel().eventLoop().schedule(new Runnable() {
                        // On failure the state stays CONNECTING, so processState ignores other
                        // calls. The retry runs on the channel's event loop every second until a
                        // connect succeeds or running turns false.
                        @Override
                        public void run() {
                            //  1s 后重新连接 (服务已销毁则不再连接)
                            if (running) {
                                connect();
                            }
                        }
                    }, 1000, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    //  发送操作命令 到服务器
    private void flushCommands() {
        // processState and onDestroy only call this when CONNECTED. Each payload is written and
        // flushed on its own, and StringEncoder adds the length prefix and skips empty payloads.
        if (state != ConnectionState.CONNECTED || channel == null) {
            throw new IllegalStateException("should not execute command when disconnected");
        }
        //  清空 消息队列
        while (!pendingCommands.isEmpty()) {
            Command command = pendingCommands.poll();
            channel.writeAndFlush(command.getPayload());
        }
    }

    //  未连接状态，通知各注册的监听器
    private void notifyDisconnected() {
        for (StatusListener listener : statusListeners) {
            listener.onDisconnected();
        }
    }

    //  已连接状态，通知各注册的监听器
    private void notifyConnected() {
        // processState runs before listeners are told, so queued commands, including the 103 start
        // command, are already written when onConnected fires.
        processState();
        for (StatusListener listener : statusListeners) {
            listener.onConnected();
        }
    }

    //  状态机之间的跳转
    public void processState() {
        switch (state) {
            //  未连接状态，重新获取 ip 端口
            case DISCONNECTED:
                requestIp();
                break;
            case RECEIVED_IP:
                //  连接中
                connect();
                break;
            //  连接成功状态，发送队列中的命令
            case CONNECTED:
                //  清空之前queue中的命令
                flushCommands();
                break;
            default:
                break;
        }
    }

    public void subscribe(QuoteSubscriber subscriber) {
        // If no QuoteHandler exists, for example after onDestroy cleared handlers, a new one is
        // added. That new handler lacks the PositionManager listener attached in initBootstrap.
        boolean quoteFound = false;
        for (MessageHandler<?> handler : handlers) {
            if (handler instanceof QuoteHandler) {
                quoteFound = true;
                QuoteHandler quoteHandler = (QuoteHandler) handler;
                quoteHandler.subscribe(subscriber);
            }
        }
        if (!quoteFound) {
            QuoteHandler quoteHandler = new QuoteHandler();
            handlers.add(quoteHandler);
            quoteHandler.subscribe(subscriber);
        }
    }

    public void sendCommand(Command command) {
        // The command is queued first. If CONNECTED, processState flushes it at once; otherwise
        // processState starts an address request or connect as the state requires, and the command
        // waits.
        pendingCommands.add(command);
        processState();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // 处理和服务器的通信消息 ，接收消息会在这里处理
    @Override
    public void onActive(ChannelHandlerContext channelCtx) {
        //  已经连接 (the channel may be active before connect()'s listener has stored it)
        channel = channelCtx.channel();
        // Setting CONNECTED here is what lets notifyConnected's processState call flush the queue.
        state = ConnectionState.CONNECTED;
        queueStartQuotes();
        notifyConnected();
    }

    @Override
    public void onMessage(ChannelHandlerContext channelCtx, String message) {
        // 处理消息，message是收到的消息
        dispatchMessage(channelCtx, message);
    }

    @Override
    public void onError(ChannelHandlerContext channelCtx, Throwable cause) {
        // 处理异常
        notifyError(channelCtx, cause);
    }


    //  管理组件 : 价格 ---------------------------------------------
    public void unsubscribe(QuoteSubscriber subscriber) {
        // Stops at the first QuoteHandler found in the list.
        for (MessageHandler<?> handler : handlers) {
            if (handler instanceof QuoteHandler) {
                QuoteHandler quoteHandler = (QuoteHandler) handler;
                quoteHandler.unsubscribe(subscriber);
                break;
            }
        }
    }

    // 处理连接中断
    @Override
    public void onInactive(ChannelHandlerContext channelCtx) {
        // If the service is still running, the state jumps to RECEIVED_IP so the stored address is
        // reused, and a reconnect starts before listeners hear of the disconnect. After onDestroy,
        // running is false and nothing happens.
        if (running) {
            state = ConnectionState.RECEIVED_IP;
            processState();
            notifyDisconnected();
        }
    }

    //  Service 和 Activity 通信
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // 初始化数据
    @Override
    public void onCreate() {
        super.onCreate();

        // running must be true before processState so the reconnect paths stay active.
        running = true;

        //  初始化netty客户端
        initBootstrap();

        //  尝试连接服务器
        processState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the channel is closed below, so the onInactive that follows does not
        // start a reconnect.
        running = false;

        // 注销广播
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }

        //  仍在连接时通知服务器停止推送 (不经 processState: 未连接时它会去请求IP)
        if (state == ConnectionState.CONNECTED) {
            // Any commands still in the queue are written together with 104, in queue order.
            pendingCommands.add(new Command(104, null));
            flushCommands();
        }

        // Emptying handlers stops dispatch of messages that arrive while the channel closes.
        handlers.clear();
        if (channel != null) {
            channel.close();
        }
        //  关闭 I/O 线程组
        bootstrap.config().group().shutdownGracefully();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    //  供 Activity 订阅和取消订阅报价
    public class LocalBinder extends Binder {

        /**
         * Both methods forward straight to the service's subscribe and unsubscribe on the caller's
         * thread.
         */
        public <T> void subscribe(QuoteSubscriber subscriber) {
            MessageService.this.subscribe(subscriber);
        }

        public <T> void unsubscribe(QuoteSubscriber subscriber) {
            MessageService.this.unsubscribe(subscriber);
        }
    }

}
