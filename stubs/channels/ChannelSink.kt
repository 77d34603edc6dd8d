/* Stand-in name for Flutter's MethodChannel. */
package channels

typealias ChannelSink = channel.ChannelSink
