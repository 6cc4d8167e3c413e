package com.fenvolia.taskerm.location;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.taskerm.json.GsonHolder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import io.reactivex.disposables.Disposable;

import net.ixletro.android.taskerm.R;

/**
 * Picks a location on a map. It starts at the location of the args' input text; a tap on the map
 * moves the marker there. OK returns the marker's location as the "location" extra and, when the
 * args ask for a radius, the radius typed in metres as the "radius" extra; Cancel returns no
 * result.
 */
public final class ActivityPickLocation extends Activity {
    private MapView mapView;
    private EditText radiusView;
    private Location picked;
    private Disposable mapSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("args");
        PickLocationArgs args = json == null ? null : GsonHolder.get().fromJson(json, PickLocationArgs.class);
        LocationValue start = args == null ? null : LocationValue.parser.parse(args.getInput());
        if (start != null) picked = start.toLocation();
        if (args != null && args.getTitle() != null) setTitle(args.getTitle());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (args != null && args.getMessage() != null) {
            TextView message = new TextView(this);
            message.setText(args.getMessage());
            layout.addView(message);
        }
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        layout.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (args != null && args.getWithRadius()) {
            radiusView = new EditText(this);
            radiusView.setInputType(InputType.TYPE_CLASS_NUMBER);
            radiusView.setHint(R.string.pick_location_radius);
            if (start != null && start.getRadius() != null) radiusView.setText(String.valueOf(start.getRadius()));
            layout.addView(radiusView);
        }
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finishWithLocation());
        buttons.addView(cancel);
        buttons.addView(ok);
        layout.addView(buttons);
        setContentView(layout);

        mapSubscription = LocationMapKt.getMapSingle(mapView).subscribe(map -> {
            if (picked != null) showPicked(map);
            map.setOnMapClickListener(point -> {
                picked = LocationMapKt.toLocation(point);
                showPicked(map);
            });
        });
    }

    private void showPicked(GoogleMap map) {
        LocationMapKt.updateMapLocation(map, picked);
        Integer radius = getRadius();
        if (radius != null) LocationMapKt.drawCircle(map, new LocationCircle(picked, radius.intValue()));
    }

    /** The radius typed, or null without a radius field or a number in it. */
    private Integer getRadius() {
        if (radiusView == null) return null;
        try {
            return Integer.valueOf(radiusView.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Without a picked location the result has no "location" extra, which the caller reports as
    // nothing picked.
    private void finishWithLocation() {
        Intent result = new Intent();
        if (picked != null) result.putExtra("location", picked);
        Integer radius = getRadius();
        if (radius != null) result.putExtra("radius", radius.intValue());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapSubscription != null) mapSubscription.dispose();
        // The map overlays are kept in static fields, so they are cleared with the map.
        LocationMapKt.clearMapOverlays(mapView);
        mapView.onDestroy();
        super.onDestroy();
    }
}
