package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evmevex.downloaderapp.MainActivity;

/**
 * The Fragment base of the app's screens, with the short accessor names that the screens and their
 * listeners call.
 */
public class BaseFragment extends Fragment {
    public FragmentActivity s() {
        return getActivity();
    }

    public FragmentActivity p0() {
        return requireActivity();
    }

    public Activity E0() {
        return requireActivity();
    }

    public Context w() {
        return getContext();
    }

    public Context q0() {
        return requireContext();
    }

    public Resources K() {
        return getResources();
    }

    public String O(int resId) {
        return getString(resId);
    }

    public LayoutInflater D() {
        return getLayoutInflater();
    }

    public void D0(Intent intent) {
        startActivity(intent);
    }

    public void B0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
