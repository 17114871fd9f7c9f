/*
 * Wraps a SocketFactory so that creating any socket also sets a traffic-stats tag on the calling
 * thread. Each createSocket overload passes its arguments to defaultInstance, then calls
 * configure, then returns the delegate's socket unchanged.
 */
package jp.ne.alravel.varadero.utils

import android.net.TrafficStats
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

class TaggedSocketFactory(
    private val tag: Int = DEFAULT_TAG,
    private val defaultInstance: SocketFactory = SocketFactory.getDefault()
) : SocketFactory() {
    companion object {
        private const val DEFAULT_TAG = -308559586
    }

    /**
     * TrafficStats.setThreadStatsTag tags the thread rather than the socket, so the tag stays in
     * force for later traffic on that thread until it is changed.
     */
    private fun configure() {
        TrafficStats.setThreadStatsTag(tag)
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        val socket = defaultInstance.createSocket()
        configure()
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        val socket = defaultInstance.createSocket(host, port)
        configure()
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        val socket = defaultInstance.createSocket(host, port, localHost, localPort)
        configure()
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        val socket = defaultInstance.createSocket(host, port)
        configure()
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int, localHost: InetAddress, localPort: Int): Socket {
        val socket = defaultInstance.createSocket(host, port, localHost, localPort)
        configure()
        return socket
    }
}
