/*
 * Plain enum of four ad modes, with no fields or behaviour of its own.
 */
package ru.pelrorex.common.ads;

/**
 * The kind of advertising a build shows; chosen by BuildConfig.AD_TYPE.
 */
public enum AdType {
    BRAND,
    ADMOB,
    MOPUB,
    NO_ADS
}
