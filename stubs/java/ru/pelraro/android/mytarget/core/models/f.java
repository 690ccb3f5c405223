// Stand-in for the myTarget ad SDK's statistics entry, of which an ad holds a set.
package ru.pelraro.android.mytarget.core.models;

public final class f {
}
