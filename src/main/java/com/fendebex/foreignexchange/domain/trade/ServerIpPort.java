/*
 * Holds one server address as an IP string and a port, and can fetch one by asking ForexApi for
 * the list of addresses and handing back the first entry. The result arrives asynchronously
 * through ServerIpPortCallback. No public constructor is declared here; the class can also be
 * passed between Android components as a Parcelable.
 */
package com.fendebex.foreignexchange.domain.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.fendebex.foreignexchange.request.DataCallback;
import com.fendebex.foreignexchange.request.ForexApi;

import java.util.List;

public class ServerIpPort implements Parcelable {

    private int port;
    private String ip;

    public interface ServerIpPortCallback {
        void onSuccess(ServerIpPort serverInfo);
        void onFailure();
    }

    /**
     * Starts the request and returns at once; a null callback is allowed and means the outcome is
     * ignored.
     */
    public static void requestServerIp(final ServerIpPortCallback callback) {
        ForexApi.getAllIpPortByCode().setListener(new DataCallback<List<ServerIpPort>>() {
            @Override
            public void onDataSuccess(List<ServerIpPort> listIpPort) {
                // Only the first address is used; an empty list triggers neither onSuccess nor
                // onFailure, so the caller gets no notification at all.
                if (listIpPort.size() > 0 && callback != null) {
                    callback.onSuccess(listIpPort.get(0));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The base class handling runs before onFailure is reported.
                super.onError(error);
                if (callback != null) {
                    callback.onFailure();
                }
            }

        }).request();
    }

    public int getPort() {
        return port;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ServerIpPort{" +
                "port='" + port + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }

    /**
     * Reads port then ip, the order writeToParcel writes them.
     */
    protected ServerIpPort(Parcel in) {
        port = in.readInt();
        ip = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(port);
        dest.writeString(ip);
    }

    public static final Parcelable.Creator<ServerIpPort> CREATOR = new Parcelable.Creator<ServerIpPort>() {
        @Override
        public ServerIpPort createFromParcel(Parcel in) {
            return new ServerIpPort(in);
        }

        @Override
        public ServerIpPort[] newArray(int size) {
            return new ServerIpPort[size];
        }
    };
}
