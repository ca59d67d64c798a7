package com.soldatec.polano.model;

import java.io.IOException;

/**
 * A job record of nine fields. Every write, size and merge path below treats the empty string and
 * 0 as unset, so a field holding its default cannot be told apart from one never set.
 */
public final class Job extends
        com.google.b.k<Job, Job.Builder> implements
        JobOrBuilder {
    private static final Job DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in GET_PARSER hands other threads a fully built
     * parser.
     */
    private static volatile com.google.b.s<Job> PARSER;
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

    public static com.google.b.s<Job> parser() {
        return DEFAULT_INSTANCE.u();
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

    /**
     * Fields are written in ascending number order, 1 to 9, and each only when it differs from its
     * default. These checks must stay in step with c().
     */
    @Override
    public void a(com.google.b.g output)
            throws IOException {
        if (!title_.isEmpty()) {
            output.a(1, getTitle());
        }
        if (!owner_.isEmpty()) {
            output.a(2, getOwner());
        }
        if (!note_.isEmpty()) {
            output.a(3, getNote());
        }
        if (priority_ != 0) {
            output.a(4, priority_);
        }
        if (!label_.isEmpty()) {
            output.a(5, getLabel());
        }
        if (!path_.isEmpty()) {
            output.a(6, getPath());
        }
        if (!host_.isEmpty()) {
            output.a(7, getHost());
        }
        // Status_Pending is 0, which matches the status_ != 0 test in VISIT. A pending job writes
        // no status field at all.
        if (status_ != Job.Status.Status_Pending.getNumber()) {
            output.b(8, status_);
        }
        if (version_ != 0) {
            output.a(9, version_);
        }
    }

    @Override
    public int c() {
        // c holds the cached total, and -1 means it is not yet computed. Once stored it is never
        // recomputed, so fields must not change after the first call.
        int size = c;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!title_.isEmpty()) {
            size += com.google.b.g.b(1, getTitle());
        }
        if (!owner_.isEmpty()) {
            size += com.google.b.g.b(2, getOwner());
        }
        if (!note_.isEmpty()) {
            size += com.google.b.g.b(3, getNote());
        }
        if (priority_ != 0) {
            size += com.google.b.g.c(4, priority_);
        }
        if (!label_.isEmpty()) {
            size += com.google.b.g.b(5, getLabel());
        }
        if (!path_.isEmpty()) {
            size += com.google.b.g.b(6, getPath());
        }
        if (!host_.isEmpty()) {
            size += com.google.b.g.b(7, getHost());
        }
        if (status_ != Job.Status.Status_Pending.getNumber()) {
            size += com.google.b.g.d(8, status_);
        }
        if (version_ != 0) {
            size += com.google.b.g.c(9, version_);
        }
        c = size;
        return size;
    }

    @Override
    protected final Object a(i method,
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
                j visitor = (j) arg0;
                Job other = (Job) arg1;
                title_ = visitor.a(!title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                owner_ = visitor.a(!owner_.isEmpty(), owner_,
                        !other.owner_.isEmpty(), other.owner_);
                note_ = visitor.a(!note_.isEmpty(), note_,
                        !other.note_.isEmpty(), other.note_);
                priority_ = visitor.a(priority_ != 0, priority_,
                        other.priority_ != 0, other.priority_);
                label_ = visitor.a(!label_.isEmpty(), label_,
                        !other.label_.isEmpty(), other.label_);
                path_ = visitor.a(!path_.isEmpty(), path_,
                        !other.path_.isEmpty(), other.path_);
                host_ = visitor.a(!host_.isEmpty(), host_,
                        !other.host_.isEmpty(), other.host_);
                status_ = visitor.a(status_ != 0, status_,
                        other.status_ != 0, other.status_);
                version_ = visitor.a(version_ != 0, version_,
                        other.version_ != 0, other.version_);
                h unused = com.google.b.k.h.a;
                return this;
            }
            // A field seen twice in the input keeps the last value read.
            case MERGE_FROM_STREAM: {
                com.google.b.f input = (com.google.b.f) arg0;
                com.google.b.i extensionRegistry = (com.google.b.i) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is the field number times 8 plus a type code: 10 = 1*8+2 for
                        // title, 32 = 4*8+0 for priority, 64 = 8*8+0 for status, 72 = 9*8+0 for
                        // version.
                        int tag = input.a();
                        switch (tag) {
                            // Tag 0 ends the input.
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                String s = input.d();
                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.d();
                                owner_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.d();
                                note_ = s;
                                break;
                            }
                            case 32: {
                                priority_ = input.c();
                                break;
                            }
                            case 42: {
                                String s = input.d();
                                label_ = s;
                                break;
                            }
                            case 50: {
                                String s = input.d();
                                path_ = s;
                                break;
                            }
                            case 58: {
                                String s = input.d();
                                host_ = s;
                                break;
                            }
                            case 64: {
                                status_ = input.e();
                                break;
                            }
                            case 72: {
                                version_ = input.c();
                                break;
                            }
                            // A false result from input.b stops the loop, the same as tag 0.
                            default: {
                                if (!input.b(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.b.m e) {
                        // Parse errors leave as an unchecked RuntimeException. A plain IOException
                        // is first wrapped in com.google.b.m with its message.
                        throw new RuntimeException(
                                e.a(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.b.m(
                                        e.getMessage()).a(this));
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
                            PARSER = new com.google.b.k.b_2<>(DEFAULT_INSTANCE);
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
     * Numbers here must match forNumber and the *_VALUE constants. 0 is the default that a() and
     * c() leave out.
     */
    public enum Status implements com.google.b.l.a_2 {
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
        private static final com.google.b.l.b_2<Status>
                internalValueMap =
                new com.google.b.l.b_2<Status>() {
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

        public static com.google.b.l.b_2<Status>
        internalGetValueMap() {
            return internalValueMap;
        }

        public final int getNumber() {
            return value;
        }
    }

    public static final class Builder extends
            com.google.b.k.a_2<Job, Job.Builder>
            implements JobOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        // Runs once at class load. Builder and parser() read DEFAULT_INSTANCE, so it must be set
        // before either is used.
        DEFAULT_INSTANCE = new Job();
        DEFAULT_INSTANCE.x();
    }
}
