// A stand-in for protobuf-lite's GeneratedMessageLite, of which ZuSwitchMap maps the
// MethodToInvoke values (here Kind, with values() as all()). No job reaches it.
package app.support;

public final class ChannelType {

    public enum Kind {
        GET_MEMOIZED_IS_INITIALIZED,
        SET_MEMOIZED_IS_INITIALIZED,
        BUILD_MESSAGE_INFO,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER;

        public static Kind[] all() {
            return values();
        }
    }
}
