/*
 * Holds one job record as an immutable protobuf-lite message with six string fields, two int32
 * fields and a Status enum kept as its raw number, numbered 1 to 9 on the wire. Changes go through
 * Job.Builder, whose setters call copyOnWrite and then the private setters, so each change lands
 * on the builder's own copy. writeTo and getSerializedSize encode only the non-default fields, in
 * number order. dynamicMethod answers the protobuf runtime's requests for new instances, builders,
 * merges, stream parsing and the parser. DEFAULT_INSTANCE, built and frozen in the static block,
 * is shared by all of these paths, and PARSER is created from it on first request.
 */
package com.soldatec.polano.model;

import java.io.IOException;

public final class Job extends
        com.google.protobuf.GeneratedMessageLite<Job, Job.Builder> implements
        JobOrBuilder {
    /**
     * The one empty, frozen Job shared by getDefaultInstance, newBuilder, parser and
     * GET_DEFAULT_INSTANCE; it is assigned only in the static block at the end of the class.
     */
    private static final Job DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER request and then reused; volatile lets a thread that reads
     * it outside the lock see a fully built parser.
     */
    private static volatile com.google.protobuf.Parser<Job> PARSER;
    private String title_ = "";

    private String token_ = "";

    private String type_ = "";

    /**
     * Field 4, an int32 whose default 0 is not written; negative values are encoded as ten-byte
     * varints, so -1 costs more space than 1000 does.
     */
    private int amount_;

    private String date_ = "";

    private String endDate_ = "";

    private String note_ = "";

    /**
     * Field 8 is kept as the raw enum number rather than a Status constant, so a number that
     * Status does not list, read from a stream, is kept here and written back out unchanged.
     */
    private int status_;

    private int version_;

    private Job() {
    }

    public static Job getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // The returned Builder is made through the NEW_BUILDER case from DEFAULT_INSTANCE, so
        // every field starts at its default: empty strings, 0 and Status_Pending.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static com.google.protobuf.Parser<Job> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getTitle() {
        return title_;
    }

    public String getToken() {
        return token_;
    }

    public String getType() {
        return type_;
    }

    public int getAmount() {
        return amount_;
    }

    public String getDate() {
        return date_;
    }

    public String getEndDate() {
        return endDate_;
    }

    public String getNote() {
        return note_;
    }

    /**
     * Maps the stored number back to a constant: 2 gives Status_Completed, while a number such as
     * 7 makes forNumber return null, which becomes UNRECOGNIZED, so this never returns null.
     */
    public Status getStatus() {
        Status result = Status.forNumber(status_);
        return result == null ? Status.UNRECOGNIZED : result;
    }

    /**
     * The setters are private and reached through Builder; a null is refused with
     * NullPointerException before the assignment, so the field keeps its previous value.
     */
    private void setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        title_ = value;
    }

    private void setToken(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        token_ = value;
    }

    private void setType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        type_ = value;
    }

    private void setAmount(int value) {
        amount_ = value;
    }

    private void setDate(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        date_ = value;
    }

    private void setEndDate(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        endDate_ = value;
    }

    private void setNote(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        note_ = value;
    }

    /**
     * Stores value.getNumber(), so Status_Processing is kept as 1 and turned back into a constant
     * by getStatus.
     */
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
        if (!token_.isEmpty()) {
            output.writeString(2, getToken());
        }
        if (!type_.isEmpty()) {
            output.writeString(3, getType());
        }
        // Each value is tested against its default directly, so amount 0 and version 0 leave
        // nothing in the output and read back as 0 after parsing.
        if (amount_ != 0) {
            output.writeInt32(4, amount_);
        }
        if (!date_.isEmpty()) {
            output.writeString(5, getDate());
        }
        if (!endDate_.isEmpty()) {
            output.writeString(6, getEndDate());
        }
        if (!note_.isEmpty()) {
            output.writeString(7, getNote());
        }
        // Status_Pending's number is 0, so a Pending job writes no field 8 and a reader sees the
        // default; any other stored number, known to Status or not, is written.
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
            // Each string costs its tag byte, a varint length and its UTF-8 bytes: a title of
            // "abc" adds 1 + 1 + 3 = 5.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getTitle());
        }
        if (!token_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getToken());
        }
        if (!type_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getType());
        }
        if (amount_ != 0) {
            // An amount of 300 adds one tag byte and two varint bytes, 3 in all; an amount of -1
            // adds 1 + 10 = 11.
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, amount_);
        }
        if (!date_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getDate());
        }
        if (!endDate_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getEndDate());
        }
        if (!note_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getNote());
        }
        if (status_ != Job.Status.Status_Pending.getNumber()) {
            // Enum numbers use the same varint sizing as int32: a status of 2 adds 1 + 1 = 2
            // bytes.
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
        // The protobuf-lite runtime calls this with a MethodToInvoke to reach this class's
        // construction, merging, parsing and parser code; arg0 and arg1 mean different things in
        // each case and are cast where they are used.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Job();
            }
            case IS_INITIALIZED: {
                // Returns the default instance whatever the fields hold, so the answer never
                // depends on this Job's values.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // There is nothing to freeze here, because the fields are Strings and ints, which
                // cannot be changed in place.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // Each visit call takes a presence flag and a value for this side and for other,
                // and its result is assigned back into this instance, so the visitor decides which
                // value each field keeps.
                Visitor visitor = (Visitor) arg0;
                Job other = (Job) arg1;
                title_ = visitor.visitString(!title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                token_ = visitor.visitString(!token_.isEmpty(), token_,
                        !other.token_.isEmpty(), other.token_);
                type_ = visitor.visitString(!type_.isEmpty(), type_,
                        !other.type_.isEmpty(), other.type_);
                amount_ = visitor.visitInt(amount_ != 0, amount_,
                        other.amount_ != 0, other.amount_);
                date_ = visitor.visitString(!date_.isEmpty(), date_,
                        !other.date_.isEmpty(), other.date_);
                endDate_ = visitor.visitString(!endDate_.isEmpty(), endDate_,
                        !other.endDate_.isEmpty(), other.endDate_);
                note_ = visitor.visitString(!note_.isEmpty(), note_,
                        !other.type_.isEmpty(), other.type_);
                status_ = visitor.visitInt(status_ != 0, status_,
                        other.status_ != 0, other.status_);
                version_ = visitor.visitInt(version_ != 0, version_,
                        other.version_ != 0, other.version_);
                MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                // The loop runs until readTag returns 0 at the end of the input or skipField
                // reports an end-group tag.
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is the field number times 8 plus a type code: 10 = 1*8+2 for
                        // title, 32 = 4*8+0 for amount, 64 = 8*8+0 for status, 72 = 9*8+0 for
                        // version.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // bytes that are not valid UTF-8, and the catch below turns that
                                // into a RuntimeException.
                                String s = input.readStringRequireUtf8();
                                // Assignment replaces any earlier value: if title appears twice in
                                // the stream, first as "a" and then as "b", the last one, "b", is
                                // kept.
                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();
                                token_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();
                                type_ = s;
                                break;
                            }
                            case 32: {
                                amount_ = input.readInt32();
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();
                                date_ = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();
                                endDate_ = s;
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();
                                note_ = s;
                                break;
                            }
                            case 64: {
                                // readEnum returns the raw number without checking it against
                                // Status, so 7 is stored as 7 and getStatus reports UNRECOGNIZED.
                                status_ = input.readEnum();
                                break;
                            }
                            case 72: {
                                version_ = input.readInt32();
                                break;
                            }
                            // A false result from skipField stops the loop, the same as tag 0.
                            default: {
                                // An unlisted tag, for example 80 for field 10, is skipped and its
                                // data is not stored; skipField returns false only for an
                                // end-group tag.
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
            // MERGE_FROM_STREAM has no return of its own and falls into this case when its loop
            // ends, so that call returns DEFAULT_INSTANCE while the values it read stay in this
            // instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the unlocked test skips the lock once PARSER is set, and
                // the second test inside the lock stops two threads from each creating a parser.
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
                // Any MethodToInvoke not listed above ends in UnsupportedOperationException.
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
         * Returned by getStatus for a stored number that forNumber does not know; forNumber itself
         * never returns it, since -1 falls to its default of null.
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
        /**
         * Looks numbers up through forNumber, so the runtime's lookups and getStatus agree on
         * which numbers are known.
         */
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
         * Maps 0, 1 and 2 to their constants and any other number, including -1, to null.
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

    /**
     * Its instance starts as DEFAULT_INSTANCE; each setter calls copyOnWrite first, which gives
     * the builder its own copy before any field changes, so the shared default and messages built
     * earlier are left alone.
     */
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

        public Builder setToken(String value) {
            copyOnWrite();
            instance.setToken(value);
            return this;
        }

        public Builder setType(String value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        public Builder setAmount(int value) {
            copyOnWrite();
            instance.setAmount(value);
            return this;
        }

        public Builder setDate(String value) {
            copyOnWrite();
            instance.setDate(value);
            return this;
        }

        public Builder setEndDate(String value) {
            copyOnWrite();
            instance.setEndDate(value);
            return this;
        }

        public Builder setNote(String value) {
            copyOnWrite();
            instance.setNote(value);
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
        DEFAULT_INSTANCE = new Job();
        // Freezes the shared default before any builder or parser is made from it.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
