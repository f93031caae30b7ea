/*
 * Stand-in for the Google Maps fragment. Its view is a plain sea-coloured pane that spans the
 * whole world: longitude -180 at its left edge to 180 at its right, latitude 90 at its top to -90
 * at its bottom. A tap (a down and an up) goes to the map's click listener as a LatLng, a press
 * held for the long-press time to its long-click listener.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private boolean pressed;

    /**
     * Never null here; the real getMap can return null until the map is ready.
     */
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(179, 217, 242));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    pressed = true;
                }
                if (event.getActionMasked() != MotionEvent.ACTION_UP || !pressed) {
                    return true;
                }
                pressed = false;
                LatLng point = new LatLng(90 - 180.0 * event.getY() / v.getHeight(),
                        360.0 * event.getX() / v.getWidth() - 180);
                boolean longPress = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
                if (longPress && map.longClickListener != null) {
                    map.longClickListener.onMapLongClick(point);
                } else if (!longPress && map.clickListener != null) {
                    map.clickListener.onMapClick(point);
                }
                return true;
            }
        });
        return view;
    }
}
