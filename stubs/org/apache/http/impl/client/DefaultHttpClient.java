// Stand-in for Android's own DefaultHttpClient (android-all has none, and the served httpclient
// 4.5.14 copy always connects directly): the app's taxi requests only call `new
// DefaultHttpClient()` and execute(); as on a device, each request takes the proxy that the system
// properties (http.proxyHost, http.proxyPort, http.nonProxyHosts) give through ProxySelector.
package org.apache.http.impl.client;

import org.apache.http.HttpVersion;
import org.apache.http.client.protocol.RequestClientConnControl;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.params.SyncBasicHttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestTargetHost;

@Deprecated
public class DefaultHttpClient extends AbstractHttpClient {

    public DefaultHttpClient() {
        super(null, null);
    }

    /** HTTP/1.1 with the body in UTF-8. */
    @Override
    protected HttpParams createHttpParams() {
        HttpParams params = new SyncBasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        return params;
    }

    /** The headers a request needs: its body's length and type, the host, the connection. */
    @Override
    protected BasicHttpProcessor createHttpProcessor() {
        BasicHttpProcessor processor = new BasicHttpProcessor();
        processor.addInterceptor(new RequestContent());
        processor.addInterceptor(new RequestTargetHost());
        processor.addInterceptor(new RequestClientConnControl());
        return processor;
    }

    /** The proxy that ProxySelector.getDefault() gives for each request. */
    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), null);
    }
}
