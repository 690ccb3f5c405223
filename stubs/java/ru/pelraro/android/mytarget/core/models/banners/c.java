// Stand-in for the myTarget ad SDK's banner base class: what the statistics calls take.
package ru.pelraro.android.mytarget.core.models.banners;

public abstract class c {
}
