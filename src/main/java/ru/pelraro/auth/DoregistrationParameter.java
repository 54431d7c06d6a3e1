/*
 * Immutable Parcelable value holding a login, a captcha-required flag and captcha image, and
 * message, subtitle and action label texts. Instances come from the builder or from a parcel.
 * toBuilder copies an instance into a new builder, so a field can be changed without touching the
 * original.
 */
package ru.pelraro.auth;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DoregistrationParameter", logLevel = Level.V)
public class DoregistrationParameter implements Parcelable {

    private static final Log log = Log.getLog(DoregistrationParameter.class);

    private final String login;
    private final boolean captchaRequired;
    private final Bitmap captchaImage;
    private final String subtitle;
    private final String message;
    private final String actionLabel;

    /**
     * Takes message before subtitle, the reverse of the field declaration order; build passes them
     * in this order.
     */
    private DoregistrationParameter(String login, boolean captchaRequired,
                                    Bitmap captchaImage, String message, String subtitle,
                                    String actionLabel) {
        this.login = login;
        this.captchaRequired = captchaRequired;
        this.captchaImage = captchaImage;
        this.message = message;
        this.subtitle = subtitle;
        this.actionLabel = actionLabel;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either order
     * alone shifts every later field. readParcelable with a null loader uses the default class
     * loader, which can load the framework Bitmap class.
     */
    private DoregistrationParameter(Parcel in) {
        login = in.readString();
        captchaRequired = fromByte(in.readByte());
        captchaImage = in.readParcelable(null);
        message = in.readString();
        subtitle = in.readString();
        actionLabel = in.readString();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field to recreate
     * instances.
     */
    public static final Parcelable.Creator<DoregistrationParameter> CREATOR =
            new Parcelable.Creator<DoregistrationParameter>() {

                @Override
                public DoregistrationParameter[] newArray(int size) {
                    return new DoregistrationParameter[size];
                }

                @Override
                public DoregistrationParameter createFromParcel(Parcel in) {
                    return new DoregistrationParameter(in);
                }
            };

    private byte toByte(boolean val) {
        return (byte) (val ? 1 : 0);
    }

    /**
     * Only the byte 1 maps to true, matching toByte, which writes 1 or 0.
     */
    private boolean fromByte(byte val) {
        return val == 1;
    }

    public boolean isCaptchaRequired() {
        return captchaRequired;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeByte(toByte(captchaRequired));
        // A null image is allowed: writeParcelable writes a null marker and readParcelable returns
        // null for it.
        dest.writeParcelable(captchaImage, 0);
        dest.writeString(message);
        dest.writeString(subtitle);
        dest.writeString(actionLabel);
    }

    public Bitmap getCaptchaImage() {
        return captchaImage;
    }

    public String getLogin() {
        return login;
    }

    public static class Builder {
        private String login;
        private boolean captchaRequired;
        private Bitmap captchaImage;
        private String subtitle;
        private String message;
        private String actionLabel;

        private Builder() {

        }

        /**
         * Copies the field values; the Bitmap reference is shared, not duplicated.
         */
        private Builder(DoregistrationParameter parameter) {
            login = parameter.login;
            captchaRequired = parameter.captchaRequired;
            captchaImage = parameter.captchaImage;
            message = parameter.getMessage();
            subtitle = parameter.getSubtitle();
            actionLabel = parameter.actionLabel;
        }

        public Builder setCaptchaImage(Bitmap captchaImage) {
            this.captchaImage = captchaImage;
            return this;
        }

        public Builder setCaptchaRequired(boolean captchaRequired) {
            this.captchaRequired = captchaRequired;
            return this;
        }

        public Builder setActionLabel(String actionLabel) {
            this.actionLabel = actionLabel;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setLogin(String login) {
            this.login = login;
            return this;
        }

        /**
         * Fields that were never set stay null or false, and no validation is done.
         */
        public DoregistrationParameter build() {
            return new DoregistrationParameter(login, captchaRequired, captchaImage, message, subtitle, actionLabel);
        }

    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
