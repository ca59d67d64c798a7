/*
 * Holds four strings and a status enum as a lite protobuf message, built through a copy-on-write
 * Builder and decoded by a lazily created shared parser. Builder setters copy the wrapped instance
 * and then call the private setters, which reject null; the strings accept any text with no format
 * check. The status is stored as its raw wire number and mapped to a Status constant only when
 * read, so a number with no constant survives decode and re-encode. writeTo and getSerializedSize
 * share one skip rule that leaves out empty strings and the number 0. dynamicMethod answers the
 * runtime's requests for new instances, merges, stream parsing and the parser.
 */
package com.soldatec.polano.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public  final class Subscription extends
        GeneratedMessageLite<Subscription, Subscription.Builder> implements
        SubscriptionOrBuilder {
    private Subscription() {
        plan_ = "";
        startDate_ = "";
        endDate_ = "";
        // All four strings start empty, never null, because writeTo, getSerializedSize and VISIT
        // call isEmpty on them directly.
        notes_ = "";
    }

    private String plan_;

    public String getPlan() {
        return plan_;
    }

    private String startDate_;

    public String getStartDate() {
        return startDate_;
    }

    private String endDate_;

    public String getEndDate() {
        return endDate_;
    }

    private String notes_;

    public String getNotes() {
        return notes_;
    }

    /**
     * Raw number of the status. 0 is both the default and Status_Active, and a number read from
     * the wire is kept even if no constant matches.
     */
    private int status_;

    public Status getStatus() {
        // Example: status_ 1 gives Status_Expire, while status_ 7 taken from the wire gives
        // UNRECOGNIZED and leaves the 7 stored.
        Status result = Status.forNumber(status_);
        return result == null ? Status.UNRECOGNIZED : result;
    }

    private void setPlan(String value) {
        // Null fails before the field is touched; an empty string is accepted and is then left out
        // of the encoded bytes.
        if (value == null) {
            throw new NullPointerException();
        }
        plan_ = value;
    }

    private void setStartDate(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        startDate_ = value;
    }

    private void setEndDate(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        endDate_ = value;
    }

    private void setNotes(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        notes_ = value;
    }

    private void setStatus(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        status_ = value.getNumber();
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!plan_.isEmpty()) {
            output.writeString(1, getPlan());
        }
        if (!startDate_.isEmpty()) {
            output.writeString(2, getStartDate());
        }
        if (!endDate_.isEmpty()) {
            output.writeString(3, getEndDate());
        }
        if (!notes_.isEmpty()) {
            output.writeString(4, getNotes());
        }
        // Status_Active is number 0, the default, so it is not written. Status_Expire costs 2
        // bytes, tag 40 and the value 1, and an unknown stored number is written back as is.
        if (status_ != Status.Status_Active.getNumber()) {
            output.writeEnum(5, status_);
        }
    }

    @Override
    public int getSerializedSize() {
        // Cached after the first full count; the conditions below mirror writeTo one for one so
        // the size matches the bytes written.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!plan_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getPlan());
        }
        if (!startDate_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getStartDate());
        }
        if (!endDate_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getEndDate());
        }
        if (!notes_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getNotes());
        }
        if (status_ != Status.Status_Active.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(5, status_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Subscription getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // toBuilder yields a builder whose values start as the defaults: empty strings and status
        // number 0.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<Subscription> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Subscription, Subscription.Builder> implements
            SubscriptionOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setPlan(String value) {
            // copyOnWrite runs before each change so the builder's instance is its own copy, not
            // the shared default or a message already returned by build.
            copyOnWrite();
            // Passing null throws NullPointerException from the private setter after the copy has
            // been made.
            instance.setPlan(value);
            return this;
        }

        public Builder setStartDate(String value) {
            copyOnWrite();
            instance.setStartDate(value);
            return this;
        }

        public Builder setEndDate(String value) {
            copyOnWrite();
            instance.setEndDate(value);
            return this;
        }

        public Builder setNotes(String value) {
            copyOnWrite();
            instance.setNotes(value);
            return this;
        }

        public Builder setStatus(Status value) {
            copyOnWrite();
            instance.setStatus(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Subscription();
            }
            case IS_INITIALIZED: {
                // No field is required, so a non-null result marks every instance initialized.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Subscription.Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Subscription other = (Subscription) arg1;
                // For each field the visitor receives both values with a non-default flag for
                // each, and its result is stored back. Merging plan_ "a" with an empty other.plan_
                // keeps "a".
                plan_ = visitor.visitString(
                        !plan_.isEmpty(), plan_,
                        !other.plan_.isEmpty(), other.plan_);
                startDate_ = visitor.visitString(
                        !startDate_.isEmpty(), startDate_,
                        !other.startDate_.isEmpty(), other.startDate_);
                endDate_ = visitor.visitString(
                        !endDate_.isEmpty(), endDate_,
                        !other.endDate_.isEmpty(), other.endDate_);
                notes_ = visitor.visitString(
                        !notes_.isEmpty(), notes_,
                        !other.notes_.isEmpty(), other.notes_);
                // Status merges as a plain int, so in a merge a non-zero other.status_, recognized
                // or not, replaces this one.
                status_ = visitor.visitInt(status_ != 0, status_,
                        other.status_ != 0, other.status_);
                MergeFromVisitor info = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                // Runs until readTag returns 0 at end of input or skipField stops at an end-group
                // tag. A repeated field overwrites, so its last occurrence wins.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // Tag 10 is field 1, length-delimited (1 << 3 | 2); invalid UTF-8
                                // here throws InvalidProtocolBufferException.
                                String s = input.readStringRequireUtf8();

                                plan_ = s;
                                break;
                            }
                            // Tags 18, 26 and 34 are fields 2, 3 and 4, each length-delimited (n
                            // << 3 | 2).
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                startDate_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                endDate_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                notes_ = s;
                                break;
                            }
                            case 40: {
                                // Tag 40 is field 5 as a varint. The number is stored unchecked,
                                // and only getStatus maps unknown ones to UNRECOGNIZED.
                                int rawValue = input.readEnum();

                                status_ = rawValue;
                                break;
                            }
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave unchecked with the partly filled message attached;
                        // the I/O errors below are converted to the same form.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // The stream case above has no return and falls through to this case once its loop
            // ends.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the class; the volatile PARSER lets callers skip the
                // lock once it is set and still see the finished parser.
                if (PARSER == null) {
                    synchronized (Subscription.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Subscription>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    /**
     * Constants 0 and 1 match wire numbers. UNRECOGNIZED (-1) comes only from getStatus, for a
     * stored number that forNumber cannot match.
     */
    public enum Status
            implements Internal.EnumLite {
        Status_Active(0),
        Status_Expire(1),
        UNRECOGNIZED(-1),
        ;

        /**
         * int copies of the constant numbers, usable where a compile-time constant is needed, such
         * as switch labels.
         */
        public static final int Status_Active_VALUE = 0;
        public static final int Status_Expire_VALUE = 1;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Status valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null, not UNRECOGNIZED, for every number other than 0 and 1, so forNumber(-1) is
         * null.
         */
        public static Status forNumber(int value) {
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
         * Exposes number-to-constant lookup to the protobuf runtime, using the same forNumber
         * rules.
         */
        public static Internal.EnumLiteMap<Status>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<Status>
                internalValueMap =
                new Internal.EnumLiteMap<Status>() {
                    public Status findValueByNumber(int number) {
                        return Status.forNumber(number);
                    }
                };

        private final int value;

        private Status(int value) {
            this.value = value;
        }
    }

    private static final Subscription DEFAULT_INSTANCE;

    static {
        // Built once at class load with empty strings and status 0, then frozen;
        // getDefaultInstance, newBuilder, getParser and every Builder depend on it.
        DEFAULT_INSTANCE = new Subscription();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Subscription> PARSER;
}
