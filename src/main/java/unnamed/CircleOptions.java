/*
 * Holds the settings for drawing a circle on a map (center, radius, stroke width and color, fill
 * color, z order, visibility, clickability and optional holes) and writes them to a Parcel under
 * field ids 2 through 10. The setters return this so calls can be chained. The annotated
 * constructor takes parameters with the same ids, and CREATOR is the Parcelable entry point for
 * reading instances back. Id 1 is reserved and is never written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

@SafeParcelable.Class(creator = "CircleOptionsCreator")
@SafeParcelable.Reserved({1})
public final class CircleOptions extends pw {
    // Parcelable requires this static creator for reading instances back from a Parcel.
    public static final Parcelable.Creator<CircleOptions> CREATOR = new CircleOptionsCreator();

    @SafeParcelable.Field(id = 2)
    public LatLng center = null;

    @SafeParcelable.Field(id = 3)
    public double radius = 0.0d;

    @SafeParcelable.Field(id = 4)
    public float strokeWidth = 10.0f;

    // Android color ints are ARGB, so the default stroke is opaque black and the default fill of 0
    // is fully transparent.
    @SafeParcelable.Field(id = 5)
    public int strokeColor = 0xFF000000;

    @SafeParcelable.Field(id = 6)
    public int fillColor = 0;

    @SafeParcelable.Field(id = 7)
    public float zIndex = 0.0f;

    @SafeParcelable.Field(id = 8)
    public boolean visible = true;

    @SafeParcelable.Field(id = 9)
    public boolean clickable = false;

    @SafeParcelable.Field(id = 10)
    @Nullable
    public List<HoleOptions> holes = null;

    // Keeps the field defaults: no center, radius 0, stroke width 10, visible, not clickable, no
    // holes.
    public CircleOptions() {
    }

    public final CircleOptions center(LatLng latLng) {
        this.center = latLng;
        return this;
    }

    public final CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public final LatLng getCenter() {
        return this.center;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final double getRadius() {
        return this.radius;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    @Nullable
    public final List<HoleOptions> getHoles() {
        return this.holes;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final float getZIndex() {
        return this.zIndex;
    }

    public final boolean isClickable() {
        return this.clickable;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = rw.a(parcel);
        // These ids must match the Field annotations and the constructor's Param ids; changing one
        // without the others breaks round-tripping.
        rw.r(parcel, 2, getCenter(), flags, false);
        rw.h(parcel, 3, getRadius());
        rw.j(parcel, 4, getStrokeWidth());
        rw.m(parcel, 5, getStrokeColor());
        rw.m(parcel, 6, getFillColor());
        rw.j(parcel, 7, getZIndex());
        rw.c(parcel, 8, isVisible());
        rw.c(parcel, 9, isClickable());
        // Holes may be null here, since the field is nullable and defaults to null.
        rw.w(parcel, 10, getHoles(), false);
        rw.b(parcel, header);
    }

    public final CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public final CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    @SafeParcelable.Constructor
    public CircleOptions(@SafeParcelable.Param(id = 2) LatLng center, @SafeParcelable.Param(id = 3) double radius, @SafeParcelable.Param(id = 4) float strokeWidth, @SafeParcelable.Param(id = 5) int strokeColor, @SafeParcelable.Param(id = 6) int fillColor, @SafeParcelable.Param(id = 7) float zIndex, @SafeParcelable.Param(id = 8) boolean visible, @SafeParcelable.Param(id = 9) boolean clickable, @Nullable @SafeParcelable.Param(id = 10) List<HoleOptions> holes) {
        this.center = center;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.zIndex = zIndex;
        this.visible = visible;
        this.clickable = clickable;
        this.holes = holes;
    }
}
