package com.soldatec.polano.model;

import java.io.IOException;

/**
 * A job record of nine fields. Every write, size and merge path below treats the empty string and
 * 0 as unset, so a field holding its default cannot be told apart from one never set.
 */
public final class Job extends
        com.google.protobuf.GeneratedMessageLite<Job, Job.Builder> implements
        JobOrBuilder {
    private static final Job DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in GET_PARSER hands other threads a fully built
     * parser.
     */
    private static volatile com.google.protobuf.Parser<Job> PARSER;
    private String title_ = "";

    private String owner_ = "";

    private String note_ = "";

    private int priority_;

    private String label_ = "";

    private String path_ = "";

    private String host_ = "";

    /**
     * Raw number as read, not a Status. Values outside 0 to 2 are kept here, so they are written
     * back unchanged.
     */
    private int status_;

    private int version_;

    /**
     * Private: instances come only from NEW_MUTABLE_INSTANCE and the static block.
     */
    private Job() {
    }

    public static Job getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static com.google.protobuf.Parser<Job> parser() {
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

    public int getPriority() {
        return priority_;
    }

    public String getLabel() {
        return label_;
    }

    public String getPath() {
        return path_;
    }

    public String getHost() {
        return host_;
    }

    /**
     * Never returns null. A number with no constant, including -1, comes back as UNRECOGNIZED
     * while status_ keeps the raw value.
     */
    public Status getStatus() {
        Status result = Status.forNumber(status_);
        return result == null ? Status.UNRECOGNIZED : result;
    }

    private void setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        title_ = value;
    }

    private void setOwner(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        owner_ = value;
    }

    private void setNote(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        note_ = value;
    }

    private void setPriority(int value) {
        priority_ = value;
    }

    private void setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        label_ = value;
    }

    private void setPath(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        path_ = value;
    }

    private void setHost(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        host_ = value;
    }

    private void setStatus(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        status_ = value.getNumber();
    }

    private void setVersion(int value) {
        version_ = value;
    }

    /**
     * Fields are written in ascending number order, 1 to 9, and each only when it differs from its
     * default. These checks must stay in step with getSerializedSize().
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
        if (priority_ != 0) {
            output.writeInt32(4, priority_);
        }
        if (!label_.isEmpty()) {
            output.writeString(5, getLabel());
        }
        if (!path_.isEmpty()) {
            output.writeString(6, getPath());
        }
        if (!host_.isEmpty()) {
            output.writeString(7, getHost());
        }
        // Status_Pending is 0, which matches the status_ != 0 test in VISIT. A pending job writes
        // no status field at all.
        if (status_ != Job.Status.Status_Pending.getNumber()) {
            output.writeEnum(8, status_);
        }
        if (version_ != 0) {
            output.writeInt32(9, version_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds the cached total, and -1 means it is not yet computed. Once
        // stored it is never recomputed, so fields must not change after the first call.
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
        if (priority_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, priority_);
        }
        if (!label_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getLabel());
        }
        if (!path_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getPath());
        }
        if (!host_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getHost());
        }
        if (status_ != Job.Status.Status_Pending.getNumber()) {
            size += com.google.protobuf.CodedOutputStream.computeEnumSize(8, status_);
        }
        if (version_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(9, version_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                             Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Job();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // For each field the visitor gets whether this and other hold a non-default value,
            // plus both values.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Job other = (Job) arg1;
                title_ = visitor.visitString(!title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                owner_ = visitor.visitString(!owner_.isEmpty(), owner_,
                        !other.owner_.isEmpty(), other.owner_);
                note_ = visitor.visitString(!note_.isEmpty(), note_,
                        !other.note_.isEmpty(), other.note_);
                priority_ = visitor.visitInt(priority_ != 0, priority_,
                        other.priority_ != 0, other.priority_);
                label_ = visitor.visitString(!label_.isEmpty(), label_,
                        !other.label_.isEmpty(), other.label_);
                path_ = visitor.visitString(!path_.isEmpty(), path_,
                        !other.path_.isEmpty(), other.path_);
                host_ = visitor.visitString(!host_.isEmpty(), host_,
                        !other.host_.isEmpty(), other.host_);
                status_ = visitor.visitInt(status_ != 0, status_,
                        other.status_ != 0, other.status_);
                version_ = visitor.visitInt(version_ != 0, version_,
                        other.version_ != 0, other.version_);
                MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
                return this;
            }
            // A field seen twice in the input keeps the last value read.
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is the field number times 8 plus a type code: 10 = 1*8+2 for
                        // title, 32 = 4*8+0 for priority, 64 = 8*8+0 for status, 72 = 9*8+0 for
                        // version.
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 ends the input.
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
                            case 32: {
                                priority_ = input.readInt32();
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();
                                label_ = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();
                                path_ = s;
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();
                                host_ = s;
                                break;
                            }
                            case 64: {
                                status_ = input.readEnum();
                                break;
                            }
                            case 72: {
                                version_ = input.readInt32();
                                break;
                            }
                            // A false result from skipField stops the loop, the same as tag 0.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors leave as an unchecked RuntimeException. A plain IOException
                        // is first wrapped in InvalidProtocolBufferException with its message.
                        throw new RuntimeException(
                                e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM has no return, so once its loop ends control falls into this case
            // and returns DEFAULT_INSTANCE. Keep this case directly after it.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The outer test skips the lock once the parser exists. The inner test stops two
                // threads from each building one.
                if (PARSER == null) {
                    synchronized (Job.class) {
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
     * Numbers here must match forNumber and the *_VALUE constants. 0 is the default that
     * writeTo and getSerializedSize leave out.
     */
    public enum Status implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>Status_Pending = 0;</code>
         */
        Status_Pending(0),
        /**
         * <code>Status_Processing = 1;</code>
         */
        Status_Processing(1),
        /**
         * <code>Status_Completed = 2;</code>
         */
        Status_Completed(2),
        /**
         * Has no case in forNumber, so forNumber(-1) gives null, and getStatus maps that null back
         * to this constant.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>Status_Pending = 0;</code>
         */
        public static final int Status_Pending_VALUE = 0;
        /**
         * <code>Status_Processing = 1;</code>
         */
        public static final int Status_Processing_VALUE = 1;
        /**
         * <code>Status_Completed = 2;</code>
         */
        public static final int Status_Completed_VALUE = 2;
        private static final com.google.protobuf.Internal.EnumLiteMap<Status>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<Status>() {
                    public Status findValueByNumber(int number) {
                        return Status.forNumber(number);
                    }
                };
        private final int value;

        private Status(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Status valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null, not UNRECOGNIZED, for any unlisted number, so callers must handle null.
         */
        public static Status forNumber(int value) {
            switch (value) {
                case 0:
                    return Status_Pending;
                case 1:
                    return Status_Processing;
                case 2:
                    return Status_Completed;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<Status>
        internalGetValueMap() {
            return internalValueMap;
        }

        public final int getNumber() {
            return value;
        }
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<Job, Job.Builder>
            implements JobOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setTitle(String value) {
            copyOnWrite();
            instance.setTitle(value);
            return this;
        }

        public Builder setOwner(String value) {
            copyOnWrite();
            instance.setOwner(value);
            return this;
        }

        public Builder setNote(String value) {
            copyOnWrite();
            instance.setNote(value);
            return this;
        }

        public Builder setPriority(int value) {
            copyOnWrite();
            instance.setPriority(value);
            return this;
        }

        public Builder setLabel(String value) {
            copyOnWrite();
            instance.setLabel(value);
            return this;
        }

        public Builder setPath(String value) {
            copyOnWrite();
            instance.setPath(value);
            return this;
        }

        public Builder setHost(String value) {
            copyOnWrite();
            instance.setHost(value);
            return this;
        }

        public Builder setStatus(Status value) {
            copyOnWrite();
            instance.setStatus(value);
            return this;
        }

        public Builder setVersion(int value) {
            copyOnWrite();
            instance.setVersion(value);
            return this;
        }
    }

    static {
        // Runs once at class load. Builder and parser() read DEFAULT_INSTANCE, so it must be set
        // before either is used.
        DEFAULT_INSTANCE = new Job();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
