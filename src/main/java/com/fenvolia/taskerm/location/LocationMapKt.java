/*
 * Static helpers, each taking the object it acts on as its first argument, that get a map from a
 * MapView, move and zoom its camera, and keep at most one marker and one circle on it. They also
 * read, write and wait on the secure location_mode setting. The marker and circle sit in static
 * fields shared by every map passed in, so placing either one removes the previous one from
 * whichever map held it. Get the map from getMapSingle before calling the camera and overlay
 * helpers. waitForLocationMode writes the setting and then polls until location is reported as
 * enabled.
 */
package com.fenvolia.taskerm.location;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.securesettings.SecureSettingType;
import com.fenvolia.taskerm.securesettings.SettingsKey;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.SingleSubject;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LocationMapKt {
    public static final Single<GoogleMap> getMapSingle(final MapView mapView) {
        // A SingleSubject caches its one value, so subscribers that arrive after the map is ready
        // still receive it, and later onSuccess calls are ignored.
        final SingleSubject singleSubject = SingleSubject.create();
        // getMapAsync is issued through RxHelper.runOnMainThread, and the returned Single emits
        // when the map-ready callback fires.
        RxHelper.runOnMainThread(new Function0() {
            @Override
            public Object invoke() {
                requestMap();
                return Unit.INSTANCE;
            }

            public final void requestMap() {
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public final void onMapReady(GoogleMap googleMap) {
                        singleSubject.onSuccess(googleMap);
                    }
                });
            }
        });
        return (Single<GoogleMap>) singleSubject;
    }

    public static final void moveCamera(GoogleMap $receiver, LocationCamera value) {
        $receiver.moveCamera(value.toCameraUpdate());
    }
    
    public static final void moveCameraTo(GoogleMap $receiver, Location location) {
        $receiver.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }
    
    /**
     * The camera moves before the marker is replaced, so the new position is centred and marked.
     */
    public static final void updateMapLocation(GoogleMap $receiver, Location position) {
        moveCameraTo($receiver, position);
        placeMarker($receiver, position);
    }

    /**
     * Removes the marker held in the static field, if any, before adding the new one, so at most
     * one marker exists across all maps.
     */
    public static final void placeMarker(GoogleMap $receiver, Location position) {
        Marker marker = LocationMapKt.marker;
        if (marker != null) {
            marker.remove();
        }
        LocationMapKt.marker = $receiver.addMarker(new MarkerOptions().position(toLatLng(position)));
    }
    
    public static final void drawCircle(GoogleMap $receiver, LocationCircle circle) {
        Circle circle1 = LocationMapKt.circle;
        if (circle1 != null) {
            circle1.remove();
        }
        LocationMapKt.circle = $receiver.addCircle(circle.toCircleOptions());
    }
    
    private static Marker marker;
    
    private static Circle circle;
    
    /**
     * Removes both overlays from whatever maps hold them and nulls the fields, so later place or
     * draw calls have nothing left to remove; the MapView argument itself is not used.
     */
    public static final void clearMapOverlays(MapView $receiver) {
        Marker marker = LocationMapKt.marker;
        if (marker != null) {
            marker.remove();
        }
        Circle circle1 = circle;
        if (circle1 != null) {
            circle1.remove();
        }
        LocationMapKt.marker = null;
        LocationMapKt.circle = null;
    }
    
    public static final void zoomMap(GoogleMap $receiver, float value) {
        $receiver.moveCamera(CameraUpdateFactory.zoomTo(value));
    }
    
    public static final Location toLocation(LatLng $receiver) {
        return MiscUtils.createLocation($receiver.latitude, $receiver.longitude);
    }
    
    public static final LatLng toLatLng(Location $receiver) {
        return new LatLng($receiver.getLatitude(), $receiver.getLongitude());
    }
    
    public static final float circleZoomLevel(CircleOptions $receiver) {
        // Adds another 0.5 to radiusToZoom, so null options give 0.5 and a 1000 m radius gives
        // 15.5 + 0.5 = 16.0.
        return ($receiver != null ? radiusToZoom($receiver.getRadius()) : 0.0f) + 0.5f;
    }
    
    // Approximate map zoom level that fits the given radius
    public static final float radiusToZoom(double $receiver) {
        // Zoom drops by one from 16 for each doubling of the radius past 500, and is truncated
        // toward zero before 0.5 is added: 500 gives 16.5, 1000 gives 15.5, and 300 gives 16 -
        // log2(0.6) ≈ 16.74, which truncates to 16 and returns 16.5.
        return (int)(16 - Math.log($receiver / 500) / Math.log(2.0)) + 0.5f;
    }
    
    /**
     * Builds a new key on each call, and the getter and setter use only its getKey().
     */
    public static final SettingsKey locationModeSetting() {
        return new SettingsKey(SecureSettingType.Secure, "location_mode", false, 0, 0, 28, null);
    }
    
    public static final LocationMode getLocationMode(Context $receiver) {
        try {
            // Settings.Secure.getInt without a default throws the checked SettingNotFoundException
            // when the key is absent, and sneakyThrow passes it on unchanged.
            return (LocationMode) ResourceStrings.toEnum(Settings.Secure.getInt($receiver.getContentResolver(), locationModeSetting().getKey()), LocationMode.class);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    public static final void setLocationMode(Context $receiver, LocationMode value) {
        // Stores the enum ordinal, so reordering LocationMode constants changes the number written
        // to the setting.
        Settings.Secure.putInt($receiver.getContentResolver(), locationModeSetting().getKey(), value.ordinal());
    }
    
    public static Single waitForLocationMode(final Context $receiver, final LocationMode locationMode, long timeout, int mask, Object handler) {
        // When bit 2 of mask is set, the passed timeout is replaced by a default of 3000 ms;
        // handler is ignored.
        if ((mask & 2) != 0) {
            timeout = 3000L;
        }

        return waitForLocationMode( $receiver, locationMode, timeout);
    }
    
    public static final Single<Boolean> waitForLocationMode(final Context $receiver, final LocationMode locationMode, long timeout) {
        Single fromSingle = RxHelper.getInBackground(new Function0() {
            @Override
            public Object invoke() {
                return waitForMode();
            }

            public final Single waitForMode() {
                // The setting is written before polling starts, and polling checks only
                // ContextUtils.isLocationEnabled, not whether the requested mode was reached.
                setLocationMode($receiver, locationMode);
                // interval ticks every 200 ms, first 200 ms after subscription; firstOrError takes
                // the first tick on which location is enabled, and map turns it into true.
                return Observable.interval(200L, TimeUnit.MILLISECONDS).filter((Predicate) new Predicate() {
                    public final boolean matches(Long it) {
                        return ContextUtils.isLocationEnabled($receiver);
                    }

                    @Override
                    public boolean test(Object o) {
                        return matches((Long) o);
                    }
                }).firstOrError().map((Function) new Function() {
                    public final boolean alwaysTrue(Long it) {
                        return true;
                    }

                    @Override
                    public Object apply(Object o) {
                        return alwaysTrue((Long) o);
                    }
                });
            }
        }).timeout(timeout, TimeUnit.MILLISECONDS).onErrorResumeNext((Function) new Function() {
            public final Single<Boolean> alwaysFalse(Throwable it) {
                return Single.just(false);
            }

            @Override
            public Object apply(Object o) {
                return alwaysFalse((Throwable) o);
            }
        });
        return fromSingle;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and the original throwable propagates as is; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
