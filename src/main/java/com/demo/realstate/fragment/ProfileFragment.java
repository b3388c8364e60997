/*
 * Shows the signed-in user's profile screen and sends each menu row to its own activity. onCreate
 * builds the SessionManager that onCreateView and onResume both read, and the fragment lifecycle
 * runs onCreate before either of them. onCreateView only inflates views and wires click handlers.
 * The picture, badge, name, email and phone are filled in onResume from a fresh read of the
 * session, so values saved by another screen appear when the user comes back. Logging out asks for
 * confirmation, clears the session and returns to sign-in.
 */
package com.demo.realstate.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demo.realstate.R;
import com.demo.realstate.activity.ChangePasswordActivity;
import com.demo.realstate.activity.ContactedPropertiesActivity;
import com.demo.realstate.activity.EditProfileActivity;
import com.demo.realstate.activity.MyPropertiesActivity;
import com.demo.realstate.activity.PremiumBadgeActivity;
import com.demo.realstate.activity.SignInActivity;
import com.demo.realstate.activity.TransactionHistoryActivity;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.UserModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class ProfileFragment extends Fragment {
    TextView userEmail, userPhnum, userName, myProps;
    RelativeLayout logoutLayout_Profile, mypropsLayout_profile, premium_badge_profile, mcontacted_properties_profile,
            change_password_profile, transaction_history_profile;
    TextView tnc, logout;
    ImageView editProfile_IconPRofile,premium_badge_icon;
    HashMap<String, String> userData;
    CircleImageView profile_image;
    SessionManager sessionManager;
    Context context;
    UserModel userModelSession;

    /**
     * Non-default constructor kept beside the empty one. The system recreates fragments through
     * the empty constructor, so after such a recreation context is not set.
     */
    @SuppressLint("ValidFragment")
    public ProfileFragment(Context mcontext) {
        context=mcontext;
    }

    public ProfileFragment() {}

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Built from the host activity here because onCreateView and onResume both use
            // sessionManager, and onCreate runs before either of them.
            sessionManager = new SessionManager(getActivity());
        }
        @SuppressLint("SetTextI18n")
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View pageFragment = inflater.inflate(R.layout.profile_fragment, container, false);
            profile_image = pageFragment.findViewById(R.id.profile_image);
            logoutLayout_Profile = pageFragment.findViewById(R.id.logoutLayout_Profile);
            editProfile_IconPRofile = pageFragment.findViewById(R.id.editProfile_IconPRofile);
            mypropsLayout_profile = pageFragment.findViewById(R.id.mypropsLayout_profile);
            userName = pageFragment.findViewById(R.id.userName);
            userEmail = pageFragment.findViewById(R.id.userEmail);
            userPhnum = pageFragment.findViewById(R.id.userPhnum);
            myProps = pageFragment.findViewById(R.id.myprops);
            premium_badge_icon = pageFragment.findViewById(R.id.premium_badge_icon);
            mcontacted_properties_profile = pageFragment.findViewById(R.id.mcontacted_properties_profile);
            change_password_profile = pageFragment.findViewById(R.id.change_password_profile);
            transaction_history_profile = pageFragment.findViewById(R.id.transaction_history_profile);
            premium_badge_profile = pageFragment.findViewById(R.id.premium_badge_profile);
            // Each menu row below starts its activity with no extras and does not wait for a
            // result.
            change_password_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                }
            });
            transaction_history_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), TransactionHistoryActivity.class));
                }
            });
            premium_badge_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), PremiumBadgeActivity.class));
                }
            });
            editProfile_IconPRofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), EditProfileActivity.class));
                }
            });

            mcontacted_properties_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ContactedPropertiesActivity.class));
                }
            });
            tnc = pageFragment.findViewById(R.id.tnc);
            logout = pageFragment.findViewById(R.id.logout);
            // Email starts hidden, and onResume shows it only when the session holds a non-empty
            // email.
            userEmail.setVisibility(View.GONE);


            userData = sessionManager.getUserDetails();

            tnc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_VIEW hands the terms document address to whichever installed app can
                    // open it, such as a browser or PDF viewer.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://terms.example/realestate/tnc.pdf"));
                    startActivity(i);
                }
            });
            logoutLayout_Profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog builder needs a live activity, so a tap that arrives after the
                    // fragment has detached is ignored.
                    if (getActivity() == null)
                        return;
                    new AlertDialog.Builder(getActivity())
                            .setIcon(R.drawable.ic_exit)
                            .setTitle("Logout")
                            .setMessage("Are you sure you want to logout?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The session is cleared first, and only then is the sign-in
                                    // screen started.
                                    sessionManager.logoutUser();
                                    Intent intent = new Intent(getActivity(), SignInActivity.class);
                                    // CLEAR_TOP closes any activities above an existing
                                    // SignInActivity in the task. SINGLE_TOP reuses that instance
                                    // instead of creating another when it is on top. finish then
                                    // removes the activity hosting this fragment.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();

                }
            });

            mypropsLayout_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The comingFromMyProperty extra is set to true so MyPropertiesActivity can
                    // tell that it was opened from the profile.
                    startActivity(new Intent(getActivity(), MyPropertiesActivity.class)
                            .putExtra(URLConstants.comingFromMyProperty, true));

                }
            });

            return pageFragment;
        }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The model is read again on every resume, not only on creation, so the header follows
        // whatever the session holds after the user returns from an edit screen.
        userModelSession = sessionManager.getUserModel();
        if (userModelSession != null) {
            if (userModelSession.getUserImage() != null) {
                // NO_STORE keeps the result out of Picasso's memory cache and NO_CACHE skips the
                // disk cache, so a new photo at the same image address is downloaded again. The
                // placeholder shows while loading and on error. With no image address, the view
                // keeps its current picture.
                Picasso.with(getActivity())
                        .load(userModelSession.getUserImage())
                        .placeholder(R.drawable.default_business)
                        .error(R.drawable.default_business)
                        .memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(profile_image);
            }
            // Only a plan status of exactly 1 counts as subscribed, which shows the badge and a
            // green border. Any other value, for example 0, hides the badge and draws a black
            // border.
            if (sessionManager.getUserModel().isSub_planStatus()==1){
                premium_badge_icon.setVisibility(View.VISIBLE);
                profile_image.setBorderColor(getResources().getColor(R.color.color_52AF47));
            }
            else {
                premium_badge_icon.setVisibility(View.GONE);
                profile_image.setBorderColor(getResources().getColor(R.color.black));

            }

            // A null or empty name still sets the greeting to "Hello, ", so the layout's default
            // text is always replaced.
            if (userModelSession.getName() != null && !userModelSession.getName().isEmpty()) {
                userName.setText("Hello, " + userModelSession.getName());
            } else {
                userName.setText("Hello, ");
            }
            if (userModelSession.getEmailId() != null && !userModelSession.getEmailId().isEmpty()) {
                userEmail.setText(userModelSession.getEmailId());
                userEmail.setVisibility(View.VISIBLE);
            } else {
                userEmail.setVisibility(View.GONE);
            }
            // There is no else branch, so with no phone number the view keeps whatever visibility
            // the layout or an earlier resume gave it.
            if (userModelSession.getMobileno() != null && !userModelSession.getMobileno().isEmpty()) {
                userPhnum.setText(userModelSession.getMobileno());
                userPhnum.setVisibility(View.VISIBLE);
            }
        }
    }
}
