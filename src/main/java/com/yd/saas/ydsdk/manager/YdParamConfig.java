/*
 * Holds the app's privacy switches and self-supplied device values for the YD SDK as a thin
 * wrapper around a Builder. Callers chain the setters, call build, and later read every value back
 * through getBuilder, because YdParamConfig keeps no fields of its own. build hands over the
 * Builder itself rather than a copy, so any setter called on that Builder after build still
 * changes what the built config reports.
 */
package com.yd.saas.ydsdk.manager;

import com.yd.saas.base.bean.CustomLocation;

/**
 * What the app allows the YD SDK to collect, and values it supplies itself. Every switch is on by
 * default; YdConfig.init copies them into DeviceUtil.
 */
public class YdParamConfig {
    /**
     * The only state; every read goes through it, so two configs built from one Builder report the
     * same values.
     */
    private final Builder builder;

    /**
     * Private, so a config can only come from Builder.build.
     */
    private YdParamConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns the live Builder, not a snapshot, so setters called on it later change this config.
     */
    public Builder getBuilder() {
        return builder;
    }

    /**
     * Each setter returns the same Builder so calls chain; a setter may be called any number of
     * times and the last value wins.
     */
    public static class Builder {
        private boolean canUseBootID = true;
        private boolean canUseSSID = true;
        private boolean canUseAndroid = true;
        private boolean canUseMac = true;
        private boolean canUseIMEI = true;
        private boolean canUseIMSI = true;
        private boolean canUseLocation = true;
        private boolean canUseOaid = true;
        private boolean canUseSensor = true;
        private boolean canUseIP = true;
        /**
         * The custom values stay null until their setter runs, and the getters return them as
         * given, with no check for empty text.
         */
        private String customUserAgent;
        private String customIMEI;
        private String customOAID;
        private String customAndroidId;
        private String customMac;
        /**
         * Null until setCustomLocation is called; the setter stores whatever object it is given.
         */
        private CustomLocation customLocation;

        public Builder() {
        }

        public Builder setCanUseBootID(boolean value) {
            canUseBootID = value;
            return this;
        }

        public Builder setCanUseSSID(boolean value) {
            canUseSSID = value;
            return this;
        }

        public Builder setCanUseAndroid(boolean value) {
            canUseAndroid = value;
            return this;
        }

        public Builder setCanUseMac(boolean value) {
            canUseMac = value;
            return this;
        }

        public Builder setCanUseIMEI(boolean value) {
            canUseIMEI = value;
            return this;
        }

        public Builder setCanUseIMSI(boolean value) {
            canUseIMSI = value;
            return this;
        }

        public Builder setCanUseLocation(boolean value) {
            canUseLocation = value;
            return this;
        }

        public Builder setCanUseOaid(boolean value) {
            canUseOaid = value;
            return this;
        }

        public Builder setCanUseSensor(boolean value) {
            canUseSensor = value;
            return this;
        }

        public Builder setCanUseIP(boolean value) {
            canUseIP = value;
            return this;
        }

        public Builder setCustomUserAgent(String value) {
            customUserAgent = value;
            return this;
        }

        public Builder setCustomIMEI(String value) {
            customIMEI = value;
            return this;
        }

        public Builder setCustomOAID(String value) {
            customOAID = value;
            return this;
        }

        public Builder setCustomAndroidId(String value) {
            customAndroidId = value;
            return this;
        }

        public Builder setCustomMac(String value) {
            customMac = value;
            return this;
        }

        public Builder setCustomLocation(CustomLocation value) {
            customLocation = value;
            return this;
        }

        /**
         * Wraps this Builder without copying it, so one Builder can yield several configs that all
         * share its state.
         */
        public YdParamConfig build() {
            return new YdParamConfig(this);
        }

        /**
         * Each switch getter returns the field as last set, or true when its setter was never
         * called.
         */
        public boolean isCanUseBootID() {
            return canUseBootID;
        }

        public boolean isCanUseSSID() {
            return canUseSSID;
        }

        public boolean isCanUseAndroid() {
            return canUseAndroid;
        }

        public boolean isCanUseIMEI() {
            return canUseIMEI;
        }

        public boolean isCanUseMac() {
            return canUseMac;
        }

        public boolean isCanUseIP() {
            return canUseIP;
        }

        public boolean isCanUseIMSI() {
            return canUseIMSI;
        }

        public boolean isCanUseLocation() {
            return canUseLocation;
        }

        public boolean isCanUseOaid() {
            return canUseOaid;
        }

        public boolean isCanUseSensor() {
            return canUseSensor;
        }

        /** The networks' own SDKs that YD sets up; all of them. */
        public boolean isInitializeGDT() {
            // Fixed at true with no field or setter behind it, so no Builder call can turn a
            // network off.
            return true;
        }

        public boolean isInitializeKS() {
            return true;
        }

        public boolean isInitializeBD() {
            return true;
        }

        public boolean isInitializeCSJ() {
            return true;
        }

        public boolean isInitializeQTT() {
            return true;
        }

        /** The app's traffic source tag; none can be set. */
        public String getSourceTag() {
            return null;
        }

        /**
         * Returns null when setCustomUserAgent was never called or was given null.
         */
        public String getCustomUserAgent() {
            return customUserAgent;
        }

        public String getCustomIMEI() {
            return customIMEI;
        }

        public String getCustomOAID() {
            return customOAID;
        }

        public String getCustomAndroidId() {
            return customAndroidId;
        }

        public String getCustomMac() {
            return customMac;
        }

        public CustomLocation getCustomLocation() {
            return customLocation;
        }
    }
}
