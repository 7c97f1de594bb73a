package CG.PROTO;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ProtocolCommon {
    private ProtocolCommon() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static final class ResultMsg extends
            GeneratedMessageLite<ResultMsg, ResultMsg.Builder> implements
            ResultMsgOrBuilder {
        private ResultMsg() {
        }

        private int bitField0_;

        public static final int RESULT_FIELD_NUMBER = 1;
        private int result_;

        @Override
        public boolean hasResult() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public int getResult() {
            return result_;
        }

        private void setResult(int value) {
            bitField0_ |= 0x00000001;
            result_ = value;
        }

        private void clearResult() {
            bitField0_ = (bitField0_ & ~0x00000001);
            result_ = 0;
        }

        public static final int RESULT_MSG_FIELD_NUMBER = 2;
        private String resultMsg_ = "";

        @Override
        public boolean hasResultMsg() {
            return ((bitField0_ & 0x00000002) != 0);
        }

        @Override
        public String getResultMsg() {
            return resultMsg_;
        }

        @Override
        public ByteString
        getResultMsgBytes() {
            return ByteString.copyFromUtf8(resultMsg_);
        }

        private void setResultMsg(
                String value) {
            value.getClass();
            bitField0_ |= 0x00000002;
            resultMsg_ = value;
        }

        private void clearResultMsg() {
            bitField0_ = (bitField0_ & ~0x00000002);
            resultMsg_ = getDefaultInstance().getResultMsg();
        }

        private void setResultMsgBytes(
                ByteString value) {
            resultMsg_ = value.toStringUtf8();
            bitField0_ |= 0x00000002;
        }

        public static ResultMsg parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResultMsg parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultMsg parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResultMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResultMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ResultMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResultMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResultMsg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ResultMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (
                    Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResultMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResultMsg, Builder> implements
                ResultMsgOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasResult() {
                return instance.hasResult();
            }

            @Override
            public int getResult() {
                return instance.getResult();
            }

            public Builder setResult(int value) {
                copyOnWrite();
                instance.setResult(value);
                return this;
            }

            public Builder clearResult() {
                copyOnWrite();
                instance.clearResult();
                return this;
            }

            @Override
            public boolean hasResultMsg() {
                return instance.hasResultMsg();
            }

            @Override
            public String getResultMsg() {
                return instance.getResultMsg();
            }

            @Override
            public ByteString
            getResultMsgBytes() {
                return instance.getResultMsgBytes();
            }

            public Builder setResultMsg(
                    String value) {
                copyOnWrite();
                instance.setResultMsg(value);
                return this;
            }

            public Builder clearResultMsg() {
                copyOnWrite();
                instance.clearResultMsg();
                return this;
            }

            public Builder setResultMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setResultMsgBytes(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResultMsg();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "bitField0_",
                            "result_",
                            "resultMsg_",
                    };
                    String info =
                            "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1004" +
                                    "\u0000\u0002\u1008\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<ResultMsg> parser = PARSER;
                    if (parser == null) {
                        synchronized (ResultMsg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ResultMsg>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final ResultMsg DEFAULT_INSTANCE;

        static {
            ResultMsg defaultInstance = new ResultMsg();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    ResultMsg.class, defaultInstance);
        }

        public static ResultMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ResultMsg> PARSER;

        public static com.google.protobuf.Parser<ResultMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ResultMsgOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasResult();
        int getResult();

        boolean hasResultMsg();
        String getResultMsg();
        ByteString
        getResultMsgBytes();
    }

    public enum GSServiceStateMode implements Internal.EnumLite {

        ENUM_GS_SERVICE_STATE_MODE_NOT_START(1),

        ENUM_GS_SERVICE_STATE_MODE_WAIT_FOR_USE(2),

        ENUM_GS_SERVICE_STATE_MODE_HAD_ALLOC(3),

        ENUM_GS_SERVICE_STATE_MODE_REBOOTING(4),

        ENUM_GS_SERVICE_STATE_MODE_USING(5),
        ;

        public static final int ENUM_GS_SERVICE_STATE_MODE_NOT_START_VALUE = 1;

        public static final int ENUM_GS_SERVICE_STATE_MODE_WAIT_FOR_USE_VALUE = 2;

        public static final int ENUM_GS_SERVICE_STATE_MODE_HAD_ALLOC_VALUE = 3;

        public static final int ENUM_GS_SERVICE_STATE_MODE_REBOOTING_VALUE = 4;

        public static final int ENUM_GS_SERVICE_STATE_MODE_USING_VALUE = 5;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static GSServiceStateMode valueOf(int value) {
            return forNumber(value);
        }

        public static GSServiceStateMode forNumber(int value) {
            switch (value) {
                case 1: return ENUM_GS_SERVICE_STATE_MODE_NOT_START;
                case 2: return ENUM_GS_SERVICE_STATE_MODE_WAIT_FOR_USE;
                case 3: return ENUM_GS_SERVICE_STATE_MODE_HAD_ALLOC;
                case 4: return ENUM_GS_SERVICE_STATE_MODE_REBOOTING;
                case 5: return ENUM_GS_SERVICE_STATE_MODE_USING;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GSServiceStateMode>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                GSServiceStateMode> internalValueMap =
                new Internal.EnumLiteMap<GSServiceStateMode>() {
                    public GSServiceStateMode findValueByNumber(int number) {
                        return GSServiceStateMode.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return GSServiceStateModeVerifier.INSTANCE;
        }

        public static final class GSServiceStateModeVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new GSServiceStateModeVerifier();

            private GSServiceStateModeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return GSServiceStateMode.forNumber(number) != null;
            }
        };

        private final int value;

        GSServiceStateMode(int value) {
            this.value = value;
        }
    }

    public enum GamePayment implements Internal.EnumLite {

        TRIAL(0),

        ARCADE_COIN(1),

        RUN_CHARGE(2),

        TIME_CHARGE(3),

        SUBSCRIPTION(4),

        DIGIT_COPY(5),
        ;

        public static final int TRIAL_VALUE = 0;

        public static final int ARCADE_COIN_VALUE = 1;

        public static final int RUN_CHARGE_VALUE = 2;

        public static final int TIME_CHARGE_VALUE = 3;

        public static final int SUBSCRIPTION_VALUE = 4;

        public static final int DIGIT_COPY_VALUE = 5;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static GamePayment valueOf(int value) {
            return forNumber(value);
        }

        public static GamePayment forNumber(int value) {
            switch (value) {
                case 0: return TRIAL;
                case 1: return ARCADE_COIN;
                case 2: return RUN_CHARGE;
                case 3: return TIME_CHARGE;
                case 4: return SUBSCRIPTION;
                case 5: return DIGIT_COPY;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GamePayment>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                GamePayment> internalValueMap =
                new Internal.EnumLiteMap<GamePayment>() {
                    public GamePayment findValueByNumber(int number) {
                        return GamePayment.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return GamePaymentVerifier.INSTANCE;
        }

        public static final class GamePaymentVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new GamePaymentVerifier();

            private GamePaymentVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return GamePayment.forNumber(number) != null;
            }
        };

        private final int value;

        GamePayment(int value) {
            this.value = value;
        }
    }

    public enum OpeartorBusiness implements Internal.EnumLite {

        ENUM_OPERATOR_BUSINESS_UNKNOWN(0),

        ENUM_OPERATOR_BUSINESS_CHINAMOBILE_GAMEPACK(1),
        ;

        public static final int ENUM_OPERATOR_BUSINESS_UNKNOWN_VALUE = 0;

        public static final int ENUM_OPERATOR_BUSINESS_CHINAMOBILE_GAMEPACK_VALUE = 1;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static OpeartorBusiness valueOf(int value) {
            return forNumber(value);
        }

        public static OpeartorBusiness forNumber(int value) {
            switch (value) {
                case 0: return ENUM_OPERATOR_BUSINESS_UNKNOWN;
                case 1: return ENUM_OPERATOR_BUSINESS_CHINAMOBILE_GAMEPACK;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<OpeartorBusiness>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                OpeartorBusiness> internalValueMap =
                new Internal.EnumLiteMap<OpeartorBusiness>() {
                    public OpeartorBusiness findValueByNumber(int number) {
                        return OpeartorBusiness.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return OpeartorBusinessVerifier.INSTANCE;
        }

        public static final class OpeartorBusinessVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new OpeartorBusinessVerifier();

            private OpeartorBusinessVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return OpeartorBusiness.forNumber(number) != null;
            }
        };

        private final int value;

        OpeartorBusiness(int value) {
            this.value = value;
        }
    }

    public enum MediaDefautParameter implements Internal.EnumLite {

        ENUM_AUDIO_CHANNELS(2),

        ENUM_AUDIO_FORMAT_BIT(16),

        ENUM_AUDIO_SAMPLERATE(44100),
        ;

        public static final int ENUM_AUDIO_CHANNELS_VALUE = 2;

        public static final int ENUM_AUDIO_FORMAT_BIT_VALUE = 16;

        public static final int ENUM_AUDIO_SAMPLERATE_VALUE = 44100;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static MediaDefautParameter valueOf(int value) {
            return forNumber(value);
        }

        public static MediaDefautParameter forNumber(int value) {
            switch (value) {
                case 2: return ENUM_AUDIO_CHANNELS;
                case 16: return ENUM_AUDIO_FORMAT_BIT;
                case 44100: return ENUM_AUDIO_SAMPLERATE;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<MediaDefautParameter>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                MediaDefautParameter> internalValueMap =
                new Internal.EnumLiteMap<MediaDefautParameter>() {
                    public MediaDefautParameter findValueByNumber(int number) {
                        return MediaDefautParameter.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return MediaDefautParameterVerifier.INSTANCE;
        }

        public static final class MediaDefautParameterVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new MediaDefautParameterVerifier();

            private MediaDefautParameterVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return MediaDefautParameter.forNumber(number) != null;
            }
        };

        private final int value;

        MediaDefautParameter(int value) {
            this.value = value;
        }
    }

    public enum ClientType implements Internal.EnumLite {

        ENUM_CLIENTTYPE_PC_WINDOWS(0),

        ENUM_CLIENTTYPE_PC_MAC(1),

        ENUM_CLIENTTYPE_PC_LINUX(2),

        ENUM_CLIENTTYPE_MOBILE_IPAD(200),

        ENUM_CLIENTTYPE_MOBILE_IPHPONE(201),

        ENUM_CLIENTTYPE_MOBILE_ANDROID_PAD(202),

        ENUM_CLIENTTYPE_MOBILE_ANDROID_PHONE(203),

        ENUM_CLIENTTYPE_SETTOP(400),
        ;

        public static final int ENUM_CLIENTTYPE_PC_WINDOWS_VALUE = 0;

        public static final int ENUM_CLIENTTYPE_PC_MAC_VALUE = 1;

        public static final int ENUM_CLIENTTYPE_PC_LINUX_VALUE = 2;

        public static final int ENUM_CLIENTTYPE_MOBILE_IPAD_VALUE = 200;

        public static final int ENUM_CLIENTTYPE_MOBILE_IPHPONE_VALUE = 201;

        public static final int ENUM_CLIENTTYPE_MOBILE_ANDROID_PAD_VALUE = 202;

        public static final int ENUM_CLIENTTYPE_MOBILE_ANDROID_PHONE_VALUE = 203;

        public static final int ENUM_CLIENTTYPE_SETTOP_VALUE = 400;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static ClientType valueOf(int value) {
            return forNumber(value);
        }

        public static ClientType forNumber(int value) {
            switch (value) {
                case 0: return ENUM_CLIENTTYPE_PC_WINDOWS;
                case 1: return ENUM_CLIENTTYPE_PC_MAC;
                case 2: return ENUM_CLIENTTYPE_PC_LINUX;
                case 200: return ENUM_CLIENTTYPE_MOBILE_IPAD;
                case 201: return ENUM_CLIENTTYPE_MOBILE_IPHPONE;
                case 202: return ENUM_CLIENTTYPE_MOBILE_ANDROID_PAD;
                case 203: return ENUM_CLIENTTYPE_MOBILE_ANDROID_PHONE;
                case 400: return ENUM_CLIENTTYPE_SETTOP;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<ClientType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                ClientType> internalValueMap =
                new Internal.EnumLiteMap<ClientType>() {
                    public ClientType findValueByNumber(int number) {
                        return ClientType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return ClientTypeVerifier.INSTANCE;
        }

        public static final class ClientTypeVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new ClientTypeVerifier();

            private ClientTypeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return ClientType.forNumber(number) != null;
            }
        };

        private final int value;

        ClientType(int value) {
            this.value = value;
        }
    }

    public enum GameMode implements Internal.EnumLite {

        ENUM_GAMEMODE_SINGLE_PLAYER_SINGLE_SAVE(1),

        ENUM_GAMEMODE_SINGLE_PLAYER_NO_SAVE(2),

        ENUM_GAMEMODE_MULTI_PLAYER_SINGLE_SAVE(3),

        ENUM_GAMEMODE_MULTI_PLAYER_NO_SAVE(4),

        ENUM_GAMEMODE_WATCH(5),
        ;

        public static final int ENUM_GAMEMODE_SINGLE_PLAYER_SINGLE_SAVE_VALUE = 1;

        public static final int ENUM_GAMEMODE_SINGLE_PLAYER_NO_SAVE_VALUE = 2;

        public static final int ENUM_GAMEMODE_MULTI_PLAYER_SINGLE_SAVE_VALUE = 3;

        public static final int ENUM_GAMEMODE_MULTI_PLAYER_NO_SAVE_VALUE = 4;

        public static final int ENUM_GAMEMODE_WATCH_VALUE = 5;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static GameMode valueOf(int value) {
            return forNumber(value);
        }

        public static GameMode forNumber(int value) {
            switch (value) {
                case 1: return ENUM_GAMEMODE_SINGLE_PLAYER_SINGLE_SAVE;
                case 2: return ENUM_GAMEMODE_SINGLE_PLAYER_NO_SAVE;
                case 3: return ENUM_GAMEMODE_MULTI_PLAYER_SINGLE_SAVE;
                case 4: return ENUM_GAMEMODE_MULTI_PLAYER_NO_SAVE;
                case 5: return ENUM_GAMEMODE_WATCH;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GameMode>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                GameMode> internalValueMap =
                new Internal.EnumLiteMap<GameMode>() {
                    public GameMode findValueByNumber(int number) {
                        return GameMode.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return GameModeVerifier.INSTANCE;
        }

        public static final class GameModeVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new GameModeVerifier();

            private GameModeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return GameMode.forNumber(number) != null;
            }
        };

        private final int value;

        GameMode(int value) {
            this.value = value;
        }
    }

    public enum GSStartMode implements Internal.EnumLite {

        // 还未启动
        ENUM_GSSTARTMODE_IDLE(1),

        // 游戏运行中
        ENUM_GSSTARTMODE_RUNGAME(2),

        // 等待自动登录
        ENUM_GSSTARTMODE_AUTOLOGIN(3),
        ;

        public static final int ENUM_GSSTARTMODE_IDLE_VALUE = 1;

        public static final int ENUM_GSSTARTMODE_RUNGAME_VALUE = 2;

        public static final int ENUM_GSSTARTMODE_AUTOLOGIN_VALUE = 3;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static GSStartMode valueOf(int value) {
            return forNumber(value);
        }

        public static GSStartMode forNumber(int value) {
            switch (value) {
                case 1: return ENUM_GSSTARTMODE_IDLE;
                case 2: return ENUM_GSSTARTMODE_RUNGAME;
                case 3: return ENUM_GSSTARTMODE_AUTOLOGIN;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GSStartMode>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                GSStartMode> internalValueMap =
                new Internal.EnumLiteMap<GSStartMode>() {
                    public GSStartMode findValueByNumber(int number) {
                        return GSStartMode.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return GSStartModeVerifier.INSTANCE;
        }

        public static final class GSStartModeVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new GSStartModeVerifier();

            private GSStartModeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return GSStartMode.forNumber(number) != null;
            }
        };

        private final int value;

        GSStartMode(int value) {
            this.value = value;
        }
    }

}
