/*
 * Holds a subscription record as an immutable protobuf-lite message with four string fields and a
 * State enum stored as its raw number, numbered 1 to 5. Within this class the fields are assigned
 * only in dynamicMethod's VISIT and MERGE_FROM_STREAM cases, so values arrive by parsing through
 * parser() or by merging. writeTo and getSerializedSize encode the non-default fields in number
 * order. DEFAULT_INSTANCE, frozen in the static block, backs getDefaultInstance, the Builder and
 * the lazily made PARSER.
 */
package com.soldatec.polano.model;

import java.io.IOException;

public final class Subscription2 extends
        com.google.protobuf.GeneratedMessageLite<Subscription2, Subscription2.Builder> implements
        SubscriptionOrBuilder2 {
    /**
     * The empty, frozen instance, assigned once in the static block and returned by
     * getDefaultInstance and GET_DEFAULT_INSTANCE.
     */
    private static final Subscription2 DEFAULT_INSTANCE;
    /**
     * Set on the first GET_PARSER request and reused after that; volatile publishes the finished
     * parser to threads that skip the lock.
     */
    private static volatile com.google.protobuf.Parser<Subscription2>
            PARSER;
    private String title_ = "";

    private String owner_ = "";

    private String note_ = "";

    private String path_ = "";

    /**
     * Field 5 is kept as a raw number, so a value that State does not list, such as 4, is kept and
     * written back as 4.
     */
    private int status_;

    private Subscription2() {
    }

    public static Subscription2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the parser from GET_PARSER, which is built from DEFAULT_INSTANCE on first use.
     */
    public static com.google.protobuf.Parser<Subscription2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getTitle() {
        return title_;
    }

    public String getOwner() {
        return owner_;
    }

    public String getNote() {
        return note_;
    }

    public String getPath() {
        return path_;
    }

    /**
     * 1 gives Status_Expire; a stored number that forNumber does not map, such as 4, yields
     * UNRECOGNIZED instead of null.
     */
    public State getStatus() {
        State result = State.forNumber(status_);
        return result == null ? State.UNRECOGNIZED : result;
    }

    /**
     * Fields 1 to 5 are written in ascending order, each only when non-default.
     * getSerializedSize() must apply the same checks.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        if (!title_.isEmpty()) {
            output.writeString(1, getTitle());
        }
        if (!owner_.isEmpty()) {
            output.writeString(2, getOwner());
        }
        if (!note_.isEmpty()) {
            output.writeString(3, getNote());
        }
        if (!path_.isEmpty()) {
            output.writeString(4, getPath());
        }
        // Status_Active is number 0, so an active subscription writes no field 5 and parses back
        // as Status_Active.
        if (status_ != State.Status_Active.getNumber()) {
            output.writeEnum(5, status_);
        }
    }

    @Override
    public int getSerializedSize() {
        // The cached total is -1 until first computed; later calls return it without reading the
        // fields.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!title_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getTitle());
        }
        if (!owner_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getOwner());
        }
        if (!note_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getNote());
        }
        // A path of "/a/b" adds one tag byte, one length byte and four UTF-8 bytes, 6 in all.
        if (!path_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getPath());
        }
        if (status_ != State.Status_Active.getNumber()) {
            // A status of 1 adds one tag byte and one varint byte, 2 in all.
            size += com.google.protobuf.CodedOutputStream.computeEnumSize(5, status_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                             Object arg0, Object arg1) {
        // The lite runtime picks a case by MethodToInvoke; arg0 and arg1 are cast to the types
        // each case needs.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Subscription2();
            }
            case IS_INITIALIZED: {
                // Returns the default instance without examining any field.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Subscription2 other = (Subscription2) arg1;
                // Each visit call receives both sides' values with non-default flags, and the
                // visitor's result is assigned back field by field; status treats 0,
                // Status_Active's number, as the default.
                title_ = visitor.visitString(!title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                owner_ = visitor.visitString(!owner_.isEmpty(), owner_,
                        !other.owner_.isEmpty(), other.owner_);
                note_ = visitor.visitString(!note_.isEmpty(), note_,
                        !other.note_.isEmpty(), other.note_);
                path_ = visitor.visitString(!path_.isEmpty(), path_,
                        !other.path_.isEmpty(), other.path_);
                status_ = visitor.visitInt(status_ != 0, status_,
                        other.status_ != 0, other.status_);
                MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                String s = input.readStringRequireUtf8();
                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();
                                owner_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();
                                note_ = s;
                                break;
                            }
                            // Tag 34 is field 4 with wire type 2, 4*8+2, holding path; tag 40
                            // below is 5*8+0, a varint for status.
                            case 34: {
                                String s = input.readStringRequireUtf8();
                                path_ = s;
                                break;
                            }
                            case 40: {
                                // readEnum does not check the number against State, so any int can
                                // land in status_.
                                status_ = input.readEnum();
                                break;
                            }
                            // A false result from input.skipField stops reading, the same as tag 0.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Attaching this partially filled instance keeps the fields read before
                        // the error reachable from the exception.
                        throw new RuntimeException(
                                e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Both catch paths throw a RuntimeException whose cause is an
                        // InvalidProtocolBufferException holding this instance.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Also reached by falling out of MERGE_FROM_STREAM, which has no return, so a stream
            // merge returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Checked again under the lock so that two threads cannot each create a parser.
                if (PARSER == null) {
                    synchronized (Subscription2.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Keep each constant's number, its _VALUE field and its forNumber case equal, since status_
     * stores only the number.
     */
    public enum State implements com.google.protobuf.Internal.EnumLite {
        Status_Active(0),
        Status_Expire(1),
        /**
         * Stands for numbers that forNumber cannot map; forNumber never returns it, because -1
         * reaches the null default.
         */
        UNRECOGNIZED(-1);

        public static final int Status_Active_VALUE = 0;
        public static final int Status_Expire_VALUE = 1;
        private static final com.google.protobuf.Internal.EnumLiteMap<State>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<State>() {
                    public State findValueByNumber(int number) {
                        return State.forNumber(number);
                    }
                };
        private final int value;

        private State(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static State valueOf(int value) {
            return forNumber(value);
        }

        /**
         * 0 maps to Status_Active and 1 to Status_Expire; anything else, -1 included, maps to
         * null.
         */
        public static State forNumber(int value) {
            switch (value) {
                case 0:
                    return Status_Active;
                case 1:
                    return Status_Expire;
                default:
                    return null;
            }
        }

        /**
         * The map delegates to forNumber, so both lookups give the same answer for any number.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<State>
        internalGetValueMap() {
            return internalValueMap;
        }

        public final int getNumber() {
            return value;
        }
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<Subscription2, Subscription2.Builder>
            implements SubscriptionOrBuilder2 {
        /**
         * The instance starts as DEFAULT_INSTANCE, so a fresh builder holds empty strings and
         * Status_Active.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new Subscription2();
        // Freezes the default before it is shared with builders and the parser.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
