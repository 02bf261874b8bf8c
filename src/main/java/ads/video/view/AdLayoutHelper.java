/*
 * Collects ad layout settings through a chained builder and produces a helper that holds the ad
 * view. A caller creates Builder with the view, chains setters that each store one int and return
 * the same builder, then calls build, which hands the builder to the constructor. The constructor
 * reads every setting through the builder's static accessors but assigns only the view to adView,
 * which getAdView returns.
 */
package ads.video.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdLayoutHelper {
    /**
     * Assigned once in the constructor from the builder's view, so it is null if the builder was
     * created with null.
     */
    public View adView;

    public AdLayoutHelper(@NonNull Builder builder) {
        // All builder values are read, but only the view is kept
        Builder.getGravity(builder);
        Builder.getMarginTop(builder);
        Builder.getCornerRadius(builder);
        Builder.getHeight(builder);
        Builder.getWidth(builder);
        Builder.getTextSize(builder);
        Builder.getBorderColor(builder);
        Builder.getBorderWidth(builder);

        this.adView = Builder.getView(builder);
    }

    public View getAdView(){
        return adView;
    }

    public static final class Builder {
        /**
         * Final and set to 0 in the constructor with no setter, so getGravity always returns 0.
         */
        public final int gravity;
        public int marginTop;
        public int cornerRadius;
        public int height;
        public int width;
        public int textSize;
        public int borderWidth;
        public int borderColor;
        public View view;

        /**
         * Only the view is taken here; the other int settings stay 0 until their setters are
         * called.
         */
        public Builder(View adView) {
            Collections.emptyMap();
            this.gravity = 0;
            this.view = adView;
        }

        /**
         * Each setter overwrites any earlier value, so calling one twice keeps the last value.
         */
        @NonNull
        public final Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        @NonNull
        public final Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        @NonNull
        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        @NonNull
        public final Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        @NonNull
        public final AdLayoutHelper build() {
            return new AdLayoutHelper(this);
        }

        @NonNull
        public final Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        @NonNull
        public final Builder setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        @NonNull
        public final Builder setBorderColor(int color) {
            this.borderColor = color;
            return this;
        }

        /**
         * These static accessors take the builder as an argument and are how the outer constructor
         * reads its values.
         */
        public static int getMarginTop(Builder builder) {
            return builder.marginTop;
        }

        public static int getCornerRadius(Builder builder) {
            return builder.cornerRadius;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getTextSize(Builder builder) {
            return builder.textSize;
        }

        public static int getBorderColor(Builder builder) {
            return builder.borderColor;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getGravity(Builder builder) {
            return builder.gravity;
        }

        public static int getBorderWidth(Builder builder) {
            return builder.borderWidth;
        }
    }
}
