/*
 * Keeps four strings and one role number as a lite protobuf message, written through a
 * copy-on-write Builder and read through a lazily built shared parser. Each Builder setter copies
 * the wrapped instance first and then calls a private setter that rejects null. The role is stored
 * and returned as a raw int, so a number with no Role constant passes through parsing, merging and
 * encoding unchanged. getSerializedSize counts exactly what writeTo writes and caches it.
 * dynamicMethod serves the protobuf runtime's requests for instances, merges, stream parsing and
 * the parser.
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

/**
 * Lite protobuf message for one support message with five fields: nickname (1), role (2),
 * email (3), text (4) and date (5). Fields that hold their default value are never written.
 */
public  final class UserProfile extends
        GeneratedMessageLite<UserProfile, UserProfile.Builder> implements
        UserProfileOrBuilder {
    private UserProfile() {
        nickname_ = "";
        email_ = "";
        text_ = "";
        // Strings start empty, never null, since writeTo, getSerializedSize and VISIT call isEmpty
        // on them without a null check.
        date_ = "";
    }

    private String nickname_;

    public String getNickname() {
        return nickname_;
    }

    /**
     * Holds the number as set or as parsed, with no range check. 0 is the default and equals
     * Status_Admin, so a fresh profile already reports role 0.
     */
    private int role_;

    /**
     * Raw number of the {@link Role} value.
     */
    public int getRole() {
        return role_;
    }

    private String email_;

    public String getEmail() {
        return email_;
    }

    private String text_;

    public String getText() {
        return text_;
    }

    private String date_;

    public String getDate() {
        return date_;
    }

    private void setNickname(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        nickname_ = value;
    }

    /**
     * Null throws before any change. Only the constant's number is kept, so getRole later returns
     * an int, not the constant.
     */
    private void setRole(Role value) {
        if (value == null) {
            throw new NullPointerException();
        }
        role_ = value.getNumber();
    }

    private void setEmail(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        email_ = value;
    }

    private void setText(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        text_ = value;
    }

    /**
     * Accepts any non-null text; nothing here checks its format.
     */
    private void setDate(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        date_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!nickname_.isEmpty()) {
            output.writeString(1, getNickname());
        }
        // Status_Admin is number 0 and is skipped. Status_User adds 2 bytes, tag 16 and value 1,
        // and a negative number taken from the wire is written as a ten-byte varint.
        if (role_ != UserProfile.Role.Status_Admin.getNumber()) {
            output.writeEnum(2, role_);
        }
        if (!email_.isEmpty()) {
            output.writeString(3, getEmail());
        }
        if (!text_.isEmpty()) {
            output.writeString(4, getText());
        }
        if (!date_.isEmpty()) {
            output.writeString(5, getDate());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet counted. Each condition and field number below must stay in step with
        // writeTo, because the size reported here is expected to match the bytes it writes.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!nickname_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getNickname());
        }
        if (role_ != UserProfile.Role.Status_Admin.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, role_);
        }
        if (!email_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getEmail());
        }
        if (!text_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getText());
        }
        if (!date_.isEmpty()) {
            // Example: text "hi" costs one tag byte, one length byte and two UTF-8 bytes, 4 in
            // all; a string of 128 or more bytes needs a two-byte length.
            size += CodedOutputStream
                    .computeStringSize(5, getDate());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    UserProfile, UserProfile.Builder> implements
            UserProfileOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setNickname(String value) {
            // copyOnWrite comes first so the builder edits a private copy rather than the shared
            // default or a message that build has already returned.
            copyOnWrite();
            instance.setNickname(value);
            return this;
        }

        public Builder setRole(Role value) {
            copyOnWrite();
            // A null role throws from the private setter after the copy has been made, leaving the
            // copied values unchanged.
            instance.setRole(value);
            return this;
        }

        public Builder setEmail(String value) {
            copyOnWrite();
            instance.setEmail(value);
            return this;
        }

        public Builder setText(String value) {
            copyOnWrite();
            instance.setText(value);
            return this;
        }

        public Builder setDate(String value) {
            copyOnWrite();
            instance.setDate(value);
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
                return new UserProfile();
            }
            case IS_INITIALIZED: {
                // No required fields exist, so the non-null result marks every instance
                // initialized.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Only strings and an int are held, so there is nothing to freeze.
                return null;
            }
            case NEW_BUILDER: {
                return new UserProfile.Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                UserProfile other = (UserProfile) arg1;
                nickname_ = visitor.visitString(
                        !nickname_.isEmpty(), nickname_,
                        !other.nickname_.isEmpty(), other.nickname_);
                // The role merges as a plain int. In a merge, other.role_ 1 replaces role_ 0,
                // while other.role_ 0 leaves role_ unchanged.
                role_ = visitor.visitInt(role_ != 0, role_,
                        other.role_ != 0, other.role_);
                email_ = visitor.visitString(
                        !email_.isEmpty(), email_,
                        !other.email_.isEmpty(), other.email_);
                text_ = visitor.visitString(
                        !text_.isEmpty(), text_,
                        !other.text_.isEmpty(), other.text_);
                date_ = visitor.visitString(
                        !date_.isEmpty(), date_,
                        !other.date_.isEmpty(), other.date_);
                MergeFromVisitor info = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Runs until readTag returns 0 at end of input or skipField meets an end-group
                // tag; a field seen twice keeps its last value.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                nickname_ = s;
                                break;
                            }
                            // Tag 16 is field 2 as a varint (2 << 3 | 0); any number is stored,
                            // including ones with no Role constant.
                            case 16: {
                                int rawValue = input.readEnum();

                                role_ = rawValue;
                                break;
                            }
                            // Tags 26, 34 and 42 are fields 3, 4 and 5, length-delimited (n << 3 |
                            // 2); invalid UTF-8 throws InvalidProtocolBufferException.
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                email_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                text_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                date_ = s;
                                break;
                            }
                            default: {
                                // Unknown or mistyped fields are skipped and dropped; a role sent
                                // length-delimited as tag 18 ends up here.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message travels with the unchecked exception, so
                        // fields read before the error can still be inspected.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Reached by fallthrough from the stream case once its loop finishes.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Built lazily under the class lock with a second null check inside, so concurrent
                // first callers store only one parser.
                if (PARSER == null) {
                    synchronized (UserProfile.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<UserProfile>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final UserProfile DEFAULT_INSTANCE;

    static {
        // Frozen default with empty strings and role 0. It must exist before any Builder, since
        // Builder passes it to its superclass.
        DEFAULT_INSTANCE = new UserProfile();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<UserProfile> PARSER;

    public static UserProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // The new builder starts from the default values: empty strings and role 0.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<UserProfile> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Role constants 0 and 1 mirror wire numbers. getRole returns the raw int, so callers map it
     * with forNumber themselves.
     */
    public enum Role
            implements Internal.EnumLite {
        Status_Admin(0),
        Status_User(1),
        UNRECOGNIZED(-1),
        ;

        public static final int Status_Admin_VALUE = 0;
        public static final int Status_User_VALUE = 1;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Role valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null, not UNRECOGNIZED, for any number other than 0 and 1; for example,
         * forNumber(5) is null.
         */
        public static Role forNumber(int value) {
            switch (value) {
                case 0:
                    return Status_Admin;
                case 1:
                    return Status_User;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Role>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Anonymous lookup handed out by internalGetValueMap, forwarding every number to
         * forNumber.
         */
        private static final Internal.EnumLiteMap<Role>
                internalValueMap =
                new Internal.EnumLiteMap<Role>() {
                    public Role findValueByNumber(int number) {
                        return Role.forNumber(number);
                    }
                };

        private final int value;

        private Role(int value) {
            this.value = value;
        }
    }
}
