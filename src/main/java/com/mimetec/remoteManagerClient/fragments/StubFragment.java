/*
 * Placeholder fragment whose view is a bare transparent View built in code, with no layout
 * inflated and the container ignored; it still inherits the animation start and end callbacks of
 * RemoteFragment.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Заглушка с пустым прозрачным представлением
 */

public class StubFragment extends RemoteFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = new View(getActivity());
        rootView.setBackgroundColor(Color.TRANSPARENT);
        return rootView;
    }
}
