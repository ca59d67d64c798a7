/*
 * Defines the two dozen unary remote calls of the PolanoService.PolanoServices gRPC service and
 * gives callers an asynchronous stub for invoking them. Each static getter returns a
 * MethodDescriptor that joins a full method name with lite-protobuf marshallers for one request
 * type and one response type, and caches it in its own volatile static field. Every AsyncStub
 * method fetches the matching descriptor, opens a new ClientCall on the stub's channel with the
 * stub's current CallOptions, and passes the request and a StreamObserver to asyncUnaryCall. That
 * call returns at once and later reports the reply or the failure through the observer. The cached
 * descriptors are shared by all stubs and threads, while each stub copy carries its own call
 * options.
 */
package com.soldatec.polano.model;

import static io.grpc.stub.ClientCalls.asyncUnaryCall;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.StreamObserver;

/**
 * Method descriptors and async client stub for the PolanoService.PolanoServices gRPC service.
 * Each descriptor is built lazily on first use, once, under the class lock.
 */
public final class PolanoServiceStubs {
    
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * getters, newAsyncStub and the nested stub.
     */
    private PolanoServiceStubs(){}
    /**
     * Null until getRegisterUserMethod first builds it, and unchanged after that. It is volatile
     * so that a thread reading a non-null value also sees the finished descriptor, which the
     * getter's unlocked first check relies on. The other descriptor fields below follow the same
     * rule, each with its own getter.
     */
    private static volatile MethodDescriptor<RegisterRequest, com.soldatec.polano.model.RegisterReply> registerUserMethod;
    private static volatile MethodDescriptor<LoginRequest, LoginResponse> loginUserMethod;
    private static volatile MethodDescriptor<UpdateUserRequest, UpdateUserResponse> updateUserMethod;
    private static volatile MethodDescriptor<ForgetLoginRequest, ForgetLoginResponse> forgetLoginMethod;
    /**
     * The request type here is UserMessage rather than a dedicated request message, so a change to
     * UserMessage also changes what changePassword sends.
     */
    private static volatile MethodDescriptor<UserMessage, ChangePasswordResponse> changePasswordMethod;
    private static volatile MethodDescriptor<SyncRequest, com.soldatec.polano.model.SyncReply> syncMethod;
    private static volatile MethodDescriptor<AppStuffDataRequest, AppStuffDataResponse> appStuffDataMethod;
    /**
     * This field and afterAdViewMethod hold descriptors with identical request and response types.
     * Only the full method name tells the server which of the two calls was made.
     */
    private static volatile MethodDescriptor<AdViewRequest, AdViewResponse> beforeAdViewMethod;
    private static volatile MethodDescriptor<AdViewRequest, AdViewResponse> afterAdViewMethod;
    private static volatile MethodDescriptor<UnlockAdsViewRequest,
            UnlockAdsViewResponse> unlockAdsViewMethod;
    private static volatile MethodDescriptor<VerifyRequest, com.soldatec.polano.model.VerifyReply> verifyUnlockAdsViewMethod;
    private static volatile MethodDescriptor<NewUnlockAdsRequest,
            NewUnlockAdsResponse> newUnlockAdsMethod;
     private static volatile MethodDescriptor<com.soldatec.polano.model.LotteryPlayRequest,
             LotteryData> requestLottoryMethod;
    private static volatile MethodDescriptor<MoneyRequest, MoneyResponse> requestMoneyMethod;
    private static volatile MethodDescriptor<HistoryRequest, HistoryResponse> requestMoneyHistoryMethod;
    private static volatile MethodDescriptor<EmailRequest, EmailResponse> sendUserMessageMethod;
    private static volatile MethodDescriptor<GetUserMessageRequest,
            GetUserMessageResponse> getUserMessageMethod;
    private static volatile MethodDescriptor<BuyPlanRequest, BuyPlanResponse> buyPlanMethod;
    private static volatile MethodDescriptor<PaidPackageRequest, PaidPackageResponse> verifyBuyPlanMethod;
    private static volatile MethodDescriptor<BuySpeedRequest, BuySpeedResponse> buySpeedMethod;
    private static volatile MethodDescriptor<PaidSpeedRequest, PaidSpeedResponse> verifyBuySpeedMethod;
    private static volatile MethodDescriptor<BuyHistoryRequest, BuyHistoryResponse> buyHistoryMethod;
    /**
     * The response type is AdsViewAck, a type shared with no other descriptor in this class, even
     * though the request is a RatingRequest.
     */
    private static volatile MethodDescriptor<RatingRequest, com.soldatec.polano.model.AdsViewAck> userFeedbackPointMethod;
    private static volatile MethodDescriptor<ActiveUserRequest, ActiveUserResult> userActiveEmailPointMethod;

    /**
     * Returns the descriptor for "PolanoService.PolanoServices/registerUser", building it on the
     * first call. The same structure is repeated in every getter below; only the field, the type
     * pair and the method name change.
     */
    public static MethodDescriptor<RegisterRequest,
            com.soldatec.polano.model.RegisterReply> getRegisterUserMethod() {
        // Copies the field into a local so that the common path reads the volatile field once and
        // returns that same reference, even if another thread writes the field at the same moment.
        MethodDescriptor<RegisterRequest, RegisterReply> method;
        // Fast path: once the descriptor exists, callers return here without taking any lock.
        if ((method = registerUserMethod) == null) {
            // Every getter in the class locks the same class object, so two threads building
            // different descriptors at the same time run one after the other. This pause happens
            // only during the first build of each descriptor.
            synchronized (PolanoServiceStubs.class) {
                // Checks again under the lock because another thread may have built and stored the
                // descriptor between the unlocked check and acquiring the lock. Without this
                // second check, a descriptor could be built twice and the field overwritten.
                if ((method = registerUserMethod) == null) {
                    // The field is assigned only after build() returns, so a failed build leaves
                    // the field null and the next call tries again. generateFullMethodName joins
                    // service and method with a slash, which gives
                    // "PolanoService.PolanoServices/registerUser". Each marshaller uses its
                    // message's default instance as the prototype for parsing bytes. The method
                    // type UNARY means one request and one response.
                    registerUserMethod = method =
                            MethodDescriptor.<RegisterRequest, RegisterReply>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "registerUser"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(RegisterRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(RegisterReply.getDefaultInstance()))
                                    .build();
                }
            }
        }
        // Returns the local copy, which is the built descriptor on every path, whether it was just
        // created or read from the field.
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/loginUser", mapping a LoginRequest to a
     * LoginResponse. It is used by AsyncStub.loginUser.
     */
    public static MethodDescriptor<LoginRequest, LoginResponse> getLoginUserMethod() {
        MethodDescriptor<LoginRequest, LoginResponse> method;
        if ((method = loginUserMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = loginUserMethod) == null) {
                    loginUserMethod = method =
                            MethodDescriptor.<LoginRequest, LoginResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "loginUser"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(LoginRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(LoginResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/updateUser". The request and response
     * marshallers are tied to UpdateUserRequest and UpdateUserResponse.
     */
    public static MethodDescriptor<UpdateUserRequest, UpdateUserResponse> getUpdateUserMethod() {
        MethodDescriptor<UpdateUserRequest, UpdateUserResponse> method;
        if ((method = updateUserMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = updateUserMethod) == null) {
                    updateUserMethod = method =
                            MethodDescriptor.<UpdateUserRequest, UpdateUserResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "updateUser"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(UpdateUserRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(UpdateUserResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/forgetLogin", pairing ForgetLoginRequest with
     * ForgetLoginResponse.
     */
    public static MethodDescriptor<ForgetLoginRequest,
            ForgetLoginResponse> getForgetLoginMethod() {
        MethodDescriptor<ForgetLoginRequest, ForgetLoginResponse> method;
        if ((method = forgetLoginMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = forgetLoginMethod) == null) {
                    forgetLoginMethod = method =
                            MethodDescriptor.<ForgetLoginRequest, ForgetLoginResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "forgetLogin"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(ForgetLoginRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(ForgetLoginResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/changePassword". The request marshaller parses
     * and serializes UserMessage, so the wire request must match that message's layout.
     */
    public static MethodDescriptor<UserMessage,
            ChangePasswordResponse> getChangePasswordMethod() {
        MethodDescriptor<UserMessage, ChangePasswordResponse> method;
        if ((method = changePasswordMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = changePasswordMethod) == null) {
                    changePasswordMethod = method =
                            MethodDescriptor.<UserMessage, ChangePasswordResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "changePassword"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(UserMessage.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(ChangePasswordResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/sync", which sends a SyncRequest and parses the
     * reply as SyncReply.
     */
    public static MethodDescriptor<SyncRequest,
            com.soldatec.polano.model.SyncReply> getSyncMethod() {
        MethodDescriptor<SyncRequest, SyncReply> method;
        if ((method = syncMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = syncMethod) == null) {
                    syncMethod = method =
                            MethodDescriptor.<SyncRequest, SyncReply>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "sync"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(SyncRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(SyncReply.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/appStuffData", mapping AppStuffDataRequest to
     * AppStuffDataResponse.
     */
    public static MethodDescriptor<AppStuffDataRequest,
            AppStuffDataResponse> getAppStuffDataMethod() {
        MethodDescriptor<AppStuffDataRequest, AppStuffDataResponse> method;
        if ((method = appStuffDataMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = appStuffDataMethod) == null) {
                    appStuffDataMethod = method =
                            MethodDescriptor.<AppStuffDataRequest, AppStuffDataResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "appStuffData"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(AppStuffDataRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(AppStuffDataResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/beforeAdView". Its marshallers match those of
     * getAfterAdViewMethod, so passing the wrong descriptor would still compile and serialize, but
     * it would reach the other server method.
     */
    public static MethodDescriptor<AdViewRequest, AdViewResponse> getBeforeAdViewMethod() {
        MethodDescriptor<AdViewRequest, AdViewResponse> method;
        if ((method = beforeAdViewMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = beforeAdViewMethod) == null) {
                    beforeAdViewMethod = method =
                            MethodDescriptor.<AdViewRequest, AdViewResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "beforeAdView"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(AdViewRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(AdViewResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/afterAdView", with the same AdViewRequest and
     * AdViewResponse marshallers as beforeAdView but its own cache field.
     */
    public static MethodDescriptor<AdViewRequest, AdViewResponse> getAfterAdViewMethod() {
        MethodDescriptor<AdViewRequest, AdViewResponse> method;
        if ((method = afterAdViewMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = afterAdViewMethod) == null) {
                    afterAdViewMethod = method =
                            MethodDescriptor.<AdViewRequest, AdViewResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "afterAdView"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(AdViewRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(AdViewResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/unlockAdsView", pairing UnlockAdsViewRequest
     * with UnlockAdsViewResponse.
     */
    public static MethodDescriptor<UnlockAdsViewRequest, UnlockAdsViewResponse> getUnlockAdsViewMethod() {
        MethodDescriptor<UnlockAdsViewRequest, UnlockAdsViewResponse> method;
        if ((method = unlockAdsViewMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = unlockAdsViewMethod) == null) {
                    unlockAdsViewMethod = method =
                            MethodDescriptor.<UnlockAdsViewRequest, UnlockAdsViewResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "unlockAdsView"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(UnlockAdsViewRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(UnlockAdsViewResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }


    /**
     * Descriptor for "PolanoService.PolanoServices/verifyUnlockAdsView", which sends a
     * VerifyRequest and expects a VerifyReply.
     */
    public static MethodDescriptor<VerifyRequest, com.soldatec.polano.model.VerifyReply> getVerifyUnlockAdsViewMethod() {
        MethodDescriptor<VerifyRequest, VerifyReply> method;
        if ((method = verifyUnlockAdsViewMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = verifyUnlockAdsViewMethod) == null) {
                    verifyUnlockAdsViewMethod = method =
                            MethodDescriptor.<VerifyRequest, VerifyReply>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "verifyUnlockAdsView"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(VerifyRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(VerifyReply.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }
    /**
     * Descriptor for "PolanoService.PolanoServices/newUnlockAds", mapping NewUnlockAdsRequest to
     * NewUnlockAdsResponse.
     */
    public static MethodDescriptor<NewUnlockAdsRequest,
            NewUnlockAdsResponse> getNewUnlockAdsMethod() {
        MethodDescriptor<NewUnlockAdsRequest, NewUnlockAdsResponse> method;
        if ((method = newUnlockAdsMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = newUnlockAdsMethod) == null) {
                    newUnlockAdsMethod = method =
                            MethodDescriptor.<NewUnlockAdsRequest, NewUnlockAdsResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "newUnlockAds"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(NewUnlockAdsRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(NewUnlockAdsResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }
     /**
      * Descriptor for "PolanoService.PolanoServices/requestLottory". The name string must match
      * the server's method name character for character, so it is kept as spelled. It sends a
      * LotteryPlayRequest and parses the reply as LotteryData.
      */
     public static MethodDescriptor<com.soldatec.polano.model.LotteryPlayRequest, LotteryData> getRequestLottoryMethod() {
        MethodDescriptor<LotteryPlayRequest, LotteryData> method;
        if ((method = requestLottoryMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = requestLottoryMethod) == null) {
                    requestLottoryMethod = method =
                            MethodDescriptor.<LotteryPlayRequest, LotteryData>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "requestLottory"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(LotteryPlayRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(LotteryData.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/requestMoney", pairing MoneyRequest with
     * MoneyResponse.
     */
    public static MethodDescriptor<MoneyRequest, MoneyResponse> getRequestMoneyMethod() {
        MethodDescriptor<MoneyRequest, MoneyResponse> method;
        if ((method = requestMoneyMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = requestMoneyMethod) == null) {
                    requestMoneyMethod = method =
                            MethodDescriptor.<MoneyRequest, MoneyResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "requestMoney"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(MoneyRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(MoneyResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/requestMoneyHistory". It uses the general
     * HistoryRequest and HistoryResponse types rather than types named after money.
     */
    public static MethodDescriptor<HistoryRequest, HistoryResponse> getRequestMoneyHistoryMethod() {
        MethodDescriptor<HistoryRequest, HistoryResponse> method;
        if ((method = requestMoneyHistoryMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = requestMoneyHistoryMethod) == null) {
                    requestMoneyHistoryMethod = method =
                            MethodDescriptor.<HistoryRequest, HistoryResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "requestMoneyHistory"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(HistoryRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(HistoryResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/sendUserMessage", whose request and response
     * types are EmailRequest and EmailResponse.
     */
    public static MethodDescriptor<EmailRequest, EmailResponse> getSendUserMessageMethod() {
        MethodDescriptor<EmailRequest, EmailResponse> method;
        if ((method = sendUserMessageMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = sendUserMessageMethod) == null) {
                    sendUserMessageMethod = method =
                            MethodDescriptor.<EmailRequest, EmailResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "sendUserMessage"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(EmailRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(EmailResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/getUserMessage". The getter's doubled "get"
     * comes from prefixing the method name getUserMessage.
     */
    public static MethodDescriptor<GetUserMessageRequest,
            GetUserMessageResponse> getGetUserMessageMethod() {
        MethodDescriptor<GetUserMessageRequest, GetUserMessageResponse> method;
        if ((method = getUserMessageMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = getUserMessageMethod) == null) {
                    getUserMessageMethod = method =
                            MethodDescriptor.<GetUserMessageRequest, GetUserMessageResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "getUserMessage"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(GetUserMessageRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(GetUserMessageResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/buyPlan", mapping BuyPlanRequest to
     * BuyPlanResponse.
     */
    public static MethodDescriptor<BuyPlanRequest, BuyPlanResponse> getBuyPlanMethod() {
        MethodDescriptor<BuyPlanRequest, BuyPlanResponse> method;
        if ((method = buyPlanMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = buyPlanMethod) == null) {
                    buyPlanMethod = method =
                            MethodDescriptor.<BuyPlanRequest, BuyPlanResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "buyPlan"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(BuyPlanRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(BuyPlanResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/verifyBuyPlan". Its types are
     * PaidPackageRequest and PaidPackageResponse, not types named after the plan.
     */
    public static MethodDescriptor<PaidPackageRequest, PaidPackageResponse> getVerifyBuyPlanMethod() {
        MethodDescriptor<PaidPackageRequest, PaidPackageResponse> method;
        if ((method = verifyBuyPlanMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = verifyBuyPlanMethod) == null) {
                    verifyBuyPlanMethod = method =
                            MethodDescriptor.<PaidPackageRequest, PaidPackageResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "verifyBuyPlan"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(PaidPackageRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(PaidPackageResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/buySpeed", pairing BuySpeedRequest with
     * BuySpeedResponse.
     */
    public static MethodDescriptor<BuySpeedRequest, BuySpeedResponse> getBuySpeedMethod() {
        MethodDescriptor<BuySpeedRequest, BuySpeedResponse> method;
        if ((method = buySpeedMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = buySpeedMethod) == null) {
                    buySpeedMethod = method =
                            MethodDescriptor.<BuySpeedRequest, BuySpeedResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "buySpeed"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(BuySpeedRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(BuySpeedResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/verifyBuySpeed", which sends a PaidSpeedRequest
     * and parses a PaidSpeedResponse.
     */
    public static MethodDescriptor<PaidSpeedRequest, PaidSpeedResponse> getVerifyBuySpeedMethod() {
        MethodDescriptor<PaidSpeedRequest, PaidSpeedResponse> method;
        if ((method = verifyBuySpeedMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = verifyBuySpeedMethod) == null) {
                    verifyBuySpeedMethod = method =
                            MethodDescriptor.<PaidSpeedRequest, PaidSpeedResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "verifyBuySpeed"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(PaidSpeedRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(PaidSpeedResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/buyHistory", mapping BuyHistoryRequest to
     * BuyHistoryResponse.
     */
    public static MethodDescriptor<BuyHistoryRequest, BuyHistoryResponse> getBuyHistoryMethod() {
        MethodDescriptor<BuyHistoryRequest, BuyHistoryResponse> method;
        if ((method = buyHistoryMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = buyHistoryMethod) == null) {
                    buyHistoryMethod = method =
                            MethodDescriptor.<BuyHistoryRequest, BuyHistoryResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "buyHistory"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(BuyHistoryRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(BuyHistoryResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/userFeedbackPoint". It sends a RatingRequest,
     * and the reply is parsed with the AdsViewAck marshaller.
     */
    public static MethodDescriptor<RatingRequest, com.soldatec.polano.model.AdsViewAck> getUserFeedbackPointMethod() {
        MethodDescriptor<RatingRequest, AdsViewAck> method;
        if ((method = userFeedbackPointMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = userFeedbackPointMethod) == null) {
                    userFeedbackPointMethod = method =
                            MethodDescriptor.<RatingRequest, AdsViewAck>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "userFeedbackPoint"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(RatingRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(AdsViewAck.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }

    /**
     * Descriptor for "PolanoService.PolanoServices/userActiveEmailPoint", pairing
     * ActiveUserRequest with ActiveUserResult. It is the last of the twenty-four getters.
     */
    public static MethodDescriptor<ActiveUserRequest,
            ActiveUserResult> getUserActiveEmailPointMethod() {
        MethodDescriptor<ActiveUserRequest, ActiveUserResult> method;
        if ((method = userActiveEmailPointMethod) == null) {
            synchronized (PolanoServiceStubs.class) {
                if ((method = userActiveEmailPointMethod) == null) {
                    userActiveEmailPointMethod = method =
                            MethodDescriptor.<ActiveUserRequest, ActiveUserResult>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName("PolanoService.PolanoServices", "userActiveEmailPoint"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(ActiveUserRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(ActiveUserResult.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return method;
    }


    /**
     * This is the only public way to create an AsyncStub, because both of its constructors are
     * private. The stub starts with default CallOptions. Deadlines or other options are added
     * afterwards with the AbstractStub with-methods, each of which returns a new stub.
     */
    public static AsyncStub newAsyncStub(Channel channel) {
        return new AsyncStub(channel);
    }
    /**
     * The stub itself holds only a channel and call options. It is immutable from the caller's
     * side, since every option change goes through build and yields a new instance. One stub can
     * therefore be reused for many calls.
     */
    public static final class AsyncStub extends AbstractStub<AsyncStub> {
        /**
         * Used only by newAsyncStub. The AbstractStub constructor given just a channel supplies
         * the default CallOptions.
         */
        private AsyncStub(
                Channel channel) {
            super(channel);
        }

        /**
         * Used only by build, so that option-changing copies keep the same channel and carry the
         * new options.
         */
        private AsyncStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this whenever a with-method changes the options, for example a
         * deadline. Returning AsyncStub keeps the concrete type, so the RPC methods below stay
         * callable on the copy.
         */
        @Override
        protected AsyncStub build(Channel channel, CallOptions callOptions) {
            return new AsyncStub(channel, callOptions);
        }

        /**
         * Sends one RegisterRequest without blocking. The reply reaches responseObserver through
         * onNext followed by onCompleted, or a failure arrives through onError, on a thread chosen
         * by the channel. The observer must not assume the calling thread.
         */
        public void registerUser(RegisterRequest request,
                                 StreamObserver<RegisterReply> responseObserver) {
            // A fresh ClientCall is created for each invocation, so calls do not share state, and
            // each picks up whatever options this stub instance holds. asyncUnaryCall starts the
            // call, sends the single request and half-closes it.
            asyncUnaryCall(
                    getChannel().newCall(getRegisterUserMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Starts a loginUser call with the stub's options and returns before any response. The
         * outcome is delivered only through responseObserver.
         */
        public void loginUser(LoginRequest request,
                              StreamObserver<LoginResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getLoginUserMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous updateUser call. An UpdateUserResponse or an error reaches responseObserver
         * later.
         */
        public void updateUser(UpdateUserRequest request,
                               StreamObserver<UpdateUserResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getUpdateUserMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous forgetLogin call, sending one ForgetLoginRequest and expecting one
         * ForgetLoginResponse.
         */
        public void forgetLogin(ForgetLoginRequest request,
                                StreamObserver<ForgetLoginResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getForgetLoginMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous changePassword call. The argument is a UserMessage because that is the
         * request type of getChangePasswordMethod.
         */
        public void changePassword(UserMessage request,
                                   StreamObserver<ChangePasswordResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getChangePasswordMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous sync call. The SyncReply or the failure status reaches responseObserver
         * once the server answers.
         */
        public void sync(SyncRequest request,
                         StreamObserver<SyncReply> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getSyncMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous appStuffData call through the descriptor from getAppStuffDataMethod.
         */
        public void appStuffData(AppStuffDataRequest request,
                                 StreamObserver<AppStuffDataResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getAppStuffDataMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous beforeAdView call. It takes the same argument types as afterAdView, so only
         * the method chosen here decides which server method runs.
         */
        public void beforeAdView(AdViewRequest request,
                                 StreamObserver<AdViewResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getBeforeAdViewMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous afterAdView call, using the afterAdView descriptor with the same
         * AdViewRequest and AdViewResponse types as beforeAdView.
         */
        public void afterAdView(AdViewRequest request,
                                StreamObserver<AdViewResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getAfterAdViewMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous unlockAdsView call, sending an UnlockAdsViewRequest and expecting an
         * UnlockAdsViewResponse.
         */
        public void unlockAdsView(UnlockAdsViewRequest request,
                                  StreamObserver<UnlockAdsViewResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getUnlockAdsViewMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous verifyUnlockAdsView call. The VerifyReply or an error reaches
         * responseObserver.
         */
        public void verifyUnlockAdsView(VerifyRequest request,
                                        StreamObserver<VerifyReply> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getVerifyUnlockAdsViewMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous newUnlockAds call through the descriptor from getNewUnlockAdsMethod.
         */
        public void newUnlockAds(NewUnlockAdsRequest request,
                                 StreamObserver<NewUnlockAdsResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getNewUnlockAdsMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous requestLottory call. It sends a LotteryPlayRequest, and responseObserver
         * receives LotteryData.
         */
        public void requestLottory(LotteryPlayRequest request,
                                   StreamObserver<LotteryData> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getRequestLottoryMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous requestMoney call, pairing a MoneyRequest with a MoneyResponse delivered
         * later.
         */
        public void requestMoney(MoneyRequest request,
                                 StreamObserver<MoneyResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getRequestMoneyMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous requestMoneyHistory call, sending a HistoryRequest and receiving a
         * HistoryResponse.
         */
        public void requestMoneyHistory(HistoryRequest request,
                                        StreamObserver<HistoryResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getRequestMoneyHistoryMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous sendUserMessage call. The argument is an EmailRequest, and the reply is an
         * EmailResponse.
         */
        public void sendUserMessage(EmailRequest request,
                                    StreamObserver<EmailResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getSendUserMessageMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous getUserMessage call through the descriptor from getGetUserMessageMethod.
         */
        public void getUserMessage(GetUserMessageRequest request,
                                   StreamObserver<GetUserMessageResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetUserMessageMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous buyPlan call, sending a BuyPlanRequest and expecting a BuyPlanResponse.
         */
        public void buyPlan(BuyPlanRequest request,
                            StreamObserver<BuyPlanResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getBuyPlanMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous verifyBuyPlan call, which sends a PaidPackageRequest and receives a
         * PaidPackageResponse.
         */
        public void verifyBuyPlan(PaidPackageRequest request,
                                  StreamObserver<PaidPackageResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getVerifyBuyPlanMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous buySpeed call through the descriptor from getBuySpeedMethod.
         */
        public void buySpeed(BuySpeedRequest request,
                             StreamObserver<BuySpeedResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getBuySpeedMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous verifyBuySpeed call, which sends a PaidSpeedRequest and receives a
         * PaidSpeedResponse.
         */
        public void verifyBuySpeed(PaidSpeedRequest request,
                                   StreamObserver<PaidSpeedResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getVerifyBuySpeedMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous buyHistory call. A BuyHistoryResponse or an error reaches responseObserver.
         */
        public void buyHistory(BuyHistoryRequest request,
                               StreamObserver<BuyHistoryResponse> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getBuyHistoryMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous userFeedbackPoint call. The observer is typed for AdsViewAck to match that
         * descriptor's response marshaller.
         */
        public void userFeedbackPoint(RatingRequest request,
                                      StreamObserver<AdsViewAck> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getUserFeedbackPointMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Asynchronous userActiveEmailPoint call, sending an ActiveUserRequest and receiving an
         * ActiveUserResult. Like every method above, it returns immediately, and each call's
         * outcome is delivered once through responseObserver.
         */
        public void userActiveEmailPoint(ActiveUserRequest request,
                                         StreamObserver<ActiveUserResult> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getUserActiveEmailPointMethod(), getCallOptions()), request, responseObserver);
        }
    }
}
