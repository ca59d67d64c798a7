/*
 * Encodes and decodes a lite protobuf message holding one string and three 32-bit ints under field
 * numbers 1 to 4. writeTo leaves default values, the empty string and zero, out of the output, and
 * getSerializedSize leaves them out of the count and caches the result. Parsing, merging and
 * instance creation run through dynamicMethod, driven by the protobuf runtime. The frozen
 * DEFAULT_INSTANCE seeds every Builder. Only the first two fields have getters; the other two are
 * carried through parsing, merging and writing.
 */
package com.soldatec.polano.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public  final class Score extends
        GeneratedMessageLite<Score, Score.Builder> implements
        ScoreOrBuilder {
    private Score() {
        label_ = "";
    }

    private String label_;

    public String getLabel() {
        return label_;
    }

    private int level_;

    public int getLevel() {
        return level_;
    }

    /**
     * Fields 3 and 4 have no getter in this class; they are filled only by parsing or merging and
     * are written back by writeTo.
     */
    private int count_;

    private int total_;

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!label_.isEmpty()) {
            output.writeString(1, getLabel());
        }
        // level_ 0 adds nothing; level_ 5 adds 2 bytes, tag 16 followed by the varint 5.
        if (level_ != 0) {
            output.writeInt32(2, level_);
        }
        if (count_ != 0) {
            output.writeInt32(3, count_);
        }
        if (total_ != 0) {
            output.writeInt32(4, total_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the cache as empty. The sum below must follow the same conditions and field
        // numbers as writeTo, or the reported size will not match the bytes written.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!label_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getLabel());
        }
        if (level_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(2, level_);
        }
        if (count_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, count_);
        }
        if (total_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, total_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Score, Score.Builder> implements
            ScoreOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Score();
            }
            case IS_INITIALIZED: {
                // Nothing in this message is required, so a non-null result is returned and every
                // instance is treated as initialized.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // All fields are ints or strings, so there is nothing to freeze and nothing to
                // return.
                return null;
            }
            case NEW_BUILDER: {
                return new Score.Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Score other = (Score) arg1;
                label_ = visitor.visitString(
                        !label_.isEmpty(), label_,
                        !other.label_.isEmpty(), other.label_);
                // The merge works field by field: the visitor sees both values and whether each is
                // non-zero. Merging level_ 2 with other.level_ 9 stores 9, and merging it with
                // other.level_ 0 keeps 2.
                level_ = visitor.visitInt(level_ != 0, level_,
                        other.level_ != 0, other.level_);
                count_ = visitor.visitInt(count_ != 0, count_,
                        other.count_ != 0, other.count_);
                total_ = visitor.visitInt(total_ != 0, total_,
                        other.total_ != 0, other.total_);
                MergeFromVisitor info = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // readTag returns 0 at end of input, which ends the loop; a field that
                        // repeats in the stream simply overwrites the earlier value.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                label_ = s;
                                break;
                            }
                            case 16: {
                                level_ = input.readInt32();

                                break;
                            }
                            // Tags 16, 24 and 32 are fields 2, 3 and 4 with varint wire type (n <<
                            // 3 | 0). Field 3 arriving length-delimited as tag 26 falls to default
                            // instead.
                            case 24: {
                                count_ = input.readInt32();

                                break;
                            }
                            case 32: {
                                total_ = input.readInt32();

                                break;
                            }
                            default: {
                                // skipField drops unknown fields and returns false only on an
                                // end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O failures are wrapped as InvalidProtocolBufferException carrying the
                        // partly parsed message, then rethrown unchecked like parse errors.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Reached by fallthrough when the stream loop in the case above finishes, since that
            // case has no return of its own.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The first caller builds the parser under the class lock; the volatile field lets
                // later callers skip the lock and still see the fully built object.
                if (PARSER == null) {
                    synchronized (Score.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Score>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Score DEFAULT_INSTANCE;

    static {
        // Must run before any Builder is created, since the Builder constructor passes
        // DEFAULT_INSTANCE to its superclass.
        DEFAULT_INSTANCE = new Score();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Score getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Score> PARSER;

    public static Parser<Score> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
