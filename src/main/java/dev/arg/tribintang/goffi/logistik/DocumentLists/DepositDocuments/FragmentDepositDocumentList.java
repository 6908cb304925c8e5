package dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * The list pane of the deposit documents; its host listens through OnFragmentInteractionListener.
 */
public class FragmentDepositDocumentList extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
