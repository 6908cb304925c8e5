/*
 * Builds and runs the app's slide-out navigation menu. The fragment shows the company name and the
 * logged-in user, fills an ExpandableListView with groups and items read from string-array
 * resources, and turns each item tap into either a started activity or a numeric popup request
 * sent to the host activity. onCreateView loads the MainModel argument and the session user.
 * onActivityCreated builds the menu only when both of those steps succeeded, so the two must run
 * in that order. Most items are gated by hasRole, which matches the user's roleId against a
 * comma-separated role list. The host must implement both listener interfaces and be a
 * SlidingFragmentActivity, because every tap toggles its sliding menu.
 */
package dev.arg.tribintang.goffi.logistik.menu;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import dev.arg.tribintang.goffi.logistik.BeritaAcara.ApproveCreditDiskonSales;
import dev.arg.tribintang.goffi.logistik.BeritaAcara.ApproveCreditNoteSales;
import dev.arg.tribintang.goffi.logistik.BeritaAcara.InputCrediNoteSales;
import dev.arg.tribintang.goffi.logistik.BeritaAcara.InputCreditDiskonSales;
import dev.arg.tribintang.goffi.logistik.PO.ActivityEntryGR;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQReject.ActivityListSQReject;
import dev.arg.tribintang.goffi.logistik.SQToSO.ActivityApproveSQ;
import dev.arg.tribintang.goffi.logistik.SQToSO.ActivitySQReject;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.AbsensiKuli;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ListKuli;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ReportAbsensiKuli;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ReportKinerjaKuli;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir.AbsensiSupir;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir.MasterSupir;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir.ReportAbsensiSupir;
import dev.arg.tribintang.goffi.logistik.Shipment.ReportStockHarian;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ActiivtyCustomerDeniedInquiry;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ListShipmentOpenTodayDone;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ReportRetur;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ReportReturSupplierPO;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ReturPurchaseOrderGudang;
import dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen.shipmentList;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteInvoicehelper;
import dev.arg.tribintang.goffi.logistik.appUtility.location.CustomerMapActivity;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.ActivityAprroveCreditStatus;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.ActivityLocalDataDisplay;
import dev.arg.tribintang.goffi.logistik.customerVisit.CustomerVisitActivity;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayTT.ActivityTandaTerimaPembayaran;
import dev.arg.tribintang.goffi.logistik.kalendergrn.KalenderGrn;
import dev.arg.tribintang.goffi.logistik.modulLogin.LogonActivity;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainModel;
import dev.arg.tribintang.goffi.logistik.stockopname.ActivityStockOpname;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class FragmentMenu extends Fragment {
    /**
     * Stays null when onCreateView returns early because the MainModel argument is missing.
     * onActivityCreated checks for that before building the menu.
     */
    private ExpandableListView elv;
    private OnMenuInterfaceListener mListener;
    private String namaPerusahaan;
    private GridListener mDengarkan;
    /**
     * Session user read in onCreateView. It is null when the session has no user or onCreateView
     * returned early. Each role check in the click listener dereferences it.
     */
    private ModelLogonDB user;

    public static final String ENTRY_SQ = "ENTRY_SQ";
    public static final String REPORT_CUSTOMER = "REPORT_CUSTOMER";
    /**
     * Role lists are plain comma-separated text. hasRole passes a roleId only when it equals one
     * whole entry. A String.contains check passes whenever its text appears anywhere in the string,
     * and because "anything".contains("") is true, an empty roleId passes such a check.
     */
    public static final String ROLE_SQ_ENTRY = "2, 3, 4";
    /**
     * Holds the entries "18" and "20". It gates the warehouse items in the click switch and picks
     * which stock submenu onActivityCreated shows.
     */
    public static final String ROLE_ORANG_GUDANG = "18, 20";
    /**
     * A single-entry list, so hasRole with it passes only roleId "20".
     */
    public static final String ROLE_KOOR_GUDANG = "20";

    /**
     * Holds the entries "4", "5" and "6". Because "4" is also an entry of ROLE_SQ_ENTRY, a user
     * with roleId "4" passes both the entry checks and the approval checks.
     */
    public static final String ROLE_SQ_APPROAL = "4, 5, 6";

    private MainModel mainModel;

    /**
     * These codes go to the host through onRequestPopUp instead of starting an activity here. Each
     * popup item sends its own code, for example "Customer summary" sends 5 and "Close SO" sends
     * 9. The host tells requests apart only by value, so the values must stay distinct.
     */
    public static final int CODE_REQUEST_PICK_CUSTOMER = 5;
    public static final int CODE_REQUEST_CUSTOMER_SQ = 6;
    public static final int CODE_REQUEST_CUSTOMER_EKSPEDISI = 7;
    public static final int CODE_REQUEST_CUSTOMER_BG = 8;
    public static final int CODE_REQUEST_CLOSE_SO = 9;
    public static final int CODE_REQUEST_GUDANG_OPNAME = 10;
    public static final int CODE_REQUEST_OPNAME_APPROVAL = 11;
    public static final int CODE_REQUEST_CUSTOMER_LOCATION = 12;
    public static final int CODE_REQUEST_CREDIT_STATUS_CUSTOMER = 13;
    public static final int CODE_VIEW_STOCK = 14;
    public static final int CODE_REQUEST_CHANGE_PASSWORD_CUSTOMER = 15;
    /**
     * A copy of the session user's roleId, set in onCreateView. It stays "" when onCreateView
     * returns before the user is read.
     */
    public String ROLE_USER = "";

    /**
     * Handles a tap on a menu item. The handler toggles the sliding menu, maps the item's label to
     * an action in the switch, and then starts the chosen activity if the switch produced one.
     */
    private ExpandableListView.OnChildClickListener listener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The label is the adapter child's toString and is matched verbatim against the case
            // strings. A resource label that matches no case leaves intent null, so the tap only
            // toggles the menu.
            Object menuItem = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            String label = menuItem.toString();
            FragmentActivity activity = getActivity();
            // The fragment must be attached here, and the host must be a SlidingFragmentActivity
            // for the cast on the next line. These two lines sit outside the try, so a failure
            // here is not turned into a toast.
            Objects.requireNonNull(activity);
            ((SlidingFragmentActivity) activity).getSlidingMenu().toggle();
            String title = "";
            // Stays null for items that only show a toast or send a popup code. Only a non-null
            // intent is started after the switch.
            Intent intent = null;
            Bundle bundle = new Bundle();
            try {
                switch (label) {
                    case "Customer list":
                        title = "Daftar Customer";
                        bundle.putString("title", title);
                        intent = new Intent(getActivity(), ActivityLocalDataDisplay.class);
                        intent.putExtras(bundle);
                        break;
                    case "Customer summary":
                        // No activity is started for this item. Code 5 is passed to the host,
                        // which decides what popup to show.
                        onRequestPopUp(CODE_REQUEST_PICK_CUSTOMER);
                        break;
                    case "Price list":
                        title = "Daftar Harga Material";
                        bundle.putString("title", title);
                        intent = new Intent(getActivity(), ActivityLocalDataDisplay.class);
                        intent.putExtras(bundle);
                        break;

                    // This case has its own try. When user is null, reading roleId throws
                    // NullPointerException, and the user sees a "clear data and log in again"
                    // toast instead of the generic message from the outer catch.
                    case "Create SQ":
                        try {
                            if (!user.roleId.equals("")) {
                                if (ROLE_SQ_ENTRY.contains(user.roleId)) {
                                    onRequestPopUp(CODE_REQUEST_CUSTOMER_SQ);
                                    Log.e("ROLE USER", user.roleId + "\n" + ROLE_SQ_ENTRY);
                                } else {
                                    Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Kosong.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            Toast.makeText(getActivity(), e.getMessage() + "\nClear data APK, dan login kembali.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), e.getMessage() + "\nAda yang salah dengan HP anda.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Save location":
                        // When user is null, evaluating user.roleId throws before hasRole runs.
                        // The outer catch then shows the exception message, and intent stays null.
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            onRequestPopUp(CODE_REQUEST_CUSTOMER_LOCATION);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // The break inside the role check leaves the whole switch from within the try.
                    // Intent is still null at that point, so nothing is started after the switch.
                    case "Approve SQ":
                        try {
                            if (!hasRole(ROLE_SQ_APPROAL, user.roleId)) {
                                Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            title = "SQ Approval";
                            bundle.putString("title", title);
                            intent = new Intent(getActivity(), ActivityApproveSQ.class);
                            intent.putExtras(bundle);
                        } catch (NullPointerException e) {
                            Toast.makeText(getActivity(), e.getMessage() + "\nClear data APK, dan login kembali.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), e.getMessage() + "\nAda yang salah dengan HP anda.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "SQ Reject":
                        title = "SQ Reject";
                        bundle.putString("title", title);
                        intent = new Intent(getActivity(), ActivityListSQReject.class);
                        intent.putExtras(bundle);
                        break;
                    case "SQ inquiry":
                        title = "SQ Inquiry";
                        bundle.putString("title", title);
                        intent = new Intent(getActivity(), ActivitySQReject.class);
                        intent.putExtras(bundle);
                        break;
                    // Opens the map with no role check and no title bundle, like "Entry GRN" and
                    // "Approve Customer Denied".
                    case "Nearby Customer":
                        intent = new Intent(getActivity(), CustomerMapActivity.class);
                        break;
                    case "Customer visit":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            intent = new Intent(getActivity(), CustomerVisitActivity.class);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Two gates apply. The roleId must be an entry of ROLE_SQ_ENTRY, and then the
                    // local invoice store must hold data. SQLiteInvoicehelper is created on each
                    // tap, and an empty store shows a long toast instead of sending code 7.
                    case "Ekspedisi invoice":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            SQLiteInvoicehelper db = new SQLiteInvoicehelper(getActivity());
                            if (db.dataEmpty()) {
                                Toast.makeText(getActivity(), "Tidak ada invoice untuk ekspedisi hari ini", Toast.LENGTH_LONG).show();
                            } else {
                                onRequestPopUp(CODE_REQUEST_CUSTOMER_EKSPEDISI);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "BG Customer":
                        onRequestPopUp(CODE_REQUEST_CUSTOMER_BG);
                        break;
                    case "Close SO":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            onRequestPopUp(CODE_REQUEST_CLOSE_SO);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "TT report":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            intent = new Intent(getActivity(), ActivityTandaTerimaPembayaran.class);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // The String switch is case-sensitive, so this "Stock opname" and the "Stock
                    // Opname" case below are separate items. This one sends popup code 10 with no
                    // role check. The capitalised one opens ActivityStockOpname only for roleId
                    // "18" or "20".
                    case "Stock opname":
                        onRequestPopUp(CODE_REQUEST_GUDANG_OPNAME);
                        break;
                    case "Opname approval":
                        onRequestPopUp(CODE_REQUEST_OPNAME_APPROVAL);
                        break;
                    case "Entry GRN":
                        intent = new Intent(getActivity(), ActivityEntryGR.class);
                        break;
                    case "Kalender GRN":
                        intent = new Intent(getActivity(), KalenderGrn.class);
                        intent.putExtras(bundle);
                        break;
                    case "Stock Opname":
                        // Checked against the entries of "18, 20", so only roleId "18" or "20"
                        // passes.
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), ActivityStockOpname.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Report Supplier Denied":
                        intent = new Intent(getActivity(), ReportReturSupplierPO.class);
                        break;
                    case "Supplier Denied":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), ReturPurchaseOrderGudang.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Customer Denied Inquiry":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), ActiivtyCustomerDeniedInquiry.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Customer Denied":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), ListShipmentOpenTodayDone.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Approve Customer Denied":
                        intent = new Intent(getActivity(), ReportRetur.class);
                        break;
                    // Placeholder item. It only shows a long toast and leaves intent null.
                    case "BMP Open":
                        Toast.makeText(getActivity(), "Coming Soon.. Menunggu Keputusan Internal..", Toast.LENGTH_LONG).show();
                        break;
                    case "Shipment Open":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            title = "Daftar Customer";
                            bundle.putString("title", title);
                            intent = new Intent(getActivity(), shipmentList.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "View Stock":
                        title = "View Stock";
                        bundle.putString("title", title);
                        intent = new Intent(getActivity(), ReportStockHarian.class);
                        break;
                    case "Master Kuli":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), ListKuli.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Absensi Kuli":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), AbsensiKuli.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Report Absensi Kuli":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), ReportAbsensiKuli.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Report Kinerja Kuli":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), ReportKinerjaKuli.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // "Master Supir" and "Absensi Supir" open with no role check. "Report Absensi
                    // Supir" below requires an entry of ROLE_ORANG_GUDANG.
                    case "Master Supir":
                        intent = new Intent(getActivity(), MasterSupir.class);
                        intent.putExtras(bundle);
                        break;

                    case "Absensi Supir":
                        intent = new Intent(getActivity(), AbsensiSupir.class);
                        intent.putExtras(bundle);
                        break;
                    case "Report Absensi Supir":
                        if (hasRole(ROLE_ORANG_GUDANG, user.roleId)) {
                            intent = new Intent(getActivity(), ReportAbsensiSupir.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Uses the same early-break pattern as "Approve SQ". A failed check shows the
                    // toast and leaves the switch with intent still null.
                    case "Credit Status Approve":
                        if (!hasRole(ROLE_SQ_APPROAL, user.roleId)) {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        intent = new Intent(getActivity(), ActivityAprroveCreditStatus.class);
                        intent.putExtras(bundle);
                        break;

                    case "Komplain Toko":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            intent = new Intent(getActivity(), InputCrediNoteSales.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Approve Komplain Toko":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            intent = new Intent(getActivity(), ApproveCreditNoteSales.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Diskon Sales":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            intent = new Intent(getActivity(), InputCreditDiskonSales.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Approve Diskon Sales":
                        if (hasRole(ROLE_SQ_APPROAL, user.roleId)) {
                            intent = new Intent(getActivity(), ApproveCreditDiskonSales.class);
                            intent.putExtras(bundle);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // After the ROLE_SQ_ENTRY check this sends code 13 to the host. "Customer
                    // Change Password" below does the same with code 15.
                    case "Credit Status Customer":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            onRequestPopUp(CODE_REQUEST_CREDIT_STATUS_CUSTOMER);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case "Customer Change Password":
                        if (hasRole(ROLE_SQ_ENTRY, user.roleId)) {
                            onRequestPopUp(CODE_REQUEST_CHANGE_PASSWORD_CUSTOMER);
                        } else {
                            Toast.makeText(getActivity(), "Anda tidak dapat mengakses menu ini", Toast.LENGTH_SHORT).show();
                        }

                        break;

                }
            } catch (Exception e) {
                // Catches failures from any case, including the NullPointerException from a null
                // user in the hasRole-gated cases, and shows the exception message in a toast.
                Toast.makeText(getActivity(), e.getMessage() + "\n Screenshoot ini dan kirim ke developer.", Toast.LENGTH_SHORT).show();
            }
            if (intent != null) {
                try {
                    // Started with scene-transition options built from the host activity. A
                    // failure to start is reported in a toast and not rethrown.
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Returning true tells the ExpandableListView that the child click was consumed.
            return true;
        }
    };

    /**
     * A public no-argument constructor that the framework uses to create and recreate the
     * fragment. The fragment's data arrives through getArguments in onCreateView instead.
     */
    public FragmentMenu() {

    }

    /**
     * Handles a tap on a group header. Only groups with no children act here: they close the
     * sliding menu and may open an activity. A group with children is left to the list's own
     * expand and collapse.
     */
    private boolean handleGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        Intent intent = null;
        if (expandableListView.getExpandableListAdapter().getChildrenCount(groupPosition) == 0) {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            ((SlidingFragmentActivity) activity).getSlidingMenu().toggle();
            Object menuGroup = expandableListView.getExpandableListAdapter().getGroup(groupPosition);
            String label = menuGroup.toString();
            // "Extra" is the only group label mapped here. Any other childless group just toggles
            // the menu and starts nothing.
            if ("Extra".equals(label)) {
                intent = new Intent(getActivity(), CustomerMapActivity.class);
            }
            if (intent != null) {
                // The scene-transition options are only built on Lollipop and later. Older devices
                // get a plain startActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                } else {
                    startActivity(intent);
                }
            }

        }
        // False lets the ExpandableListView run its default expand or collapse for the group.
        return false;
    }

    /**
     * Logs the user out. It removes the stored token from the local database, starts LogonActivity
     * in a new task, and then tears down the session and cache through SessionManager. Both SDK
     * branches do the same steps except for the transition options.
     */
    private void logout(SessionManager sessionManager, View view) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity());
        sqLiteHelper.deleteToken();

        Intent intent = new Intent(getActivity(), LogonActivity.class);
        // NEW_TASK makes LogonActivity start as the root of a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
            // The teardown runs after the start call is issued and still uses getActivity and
            // getContext. The fragment must therefore still be attached when these lines run.
            sessionManager.Hancurkan(getActivity());
            sessionManager.sessionDestroy(getActivity());
            SessionManager.deleteCache(getContext());
        } else {
            startActivity(intent);
            sessionManager.Hancurkan(getActivity());
            sessionManager.sessionDestroy(getActivity());
            SessionManager.deleteCache(getContext());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.main_menu_extended, container, false);

        final SessionManager sessionManager = new SessionManager();
        // The arguments carry a MainModel under the key "mainModel". When it is missing, the bare
        // layout is returned with elv and user still null, so onActivityCreated skips building the
        // menu.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mainModel = (MainModel) mBundle.getSerializable("mainModel");
        }
        if (mainModel == null) {
            return rootView;
        }

        namaPerusahaan = mainModel.namaPerusahaan;

        // May return null. The null case is handled by the try below, which sends the user to log
        // in again.
        user = sessionManager.getUser(getActivity());
        // This reads roleId straight from the session user. A null user leaves it empty and is
        // handled by the try below.
        ROLE_USER = user != null ? user.roleId : "";
        elv = (ExpandableListView) rootView.findViewById(R.id.menu_container);
        TextView tvNamaPerusahaan = (TextView) rootView.findViewById(R.id.tvNamaPerusahaan);
        TextView tvNama = (TextView) rootView.findViewById(R.id.tvNama);
        TextView tvJabatan = (TextView) rootView.findViewById(R.id.tvJabatan);
        RelativeLayout relLogout = (RelativeLayout) rootView.findViewById(R.id.relLogout);
        TextView iconLogout = (TextView) rootView.findViewById(R.id.iconLogout);

        tvNamaPerusahaan.setText(namaPerusahaan);
        iconLogout.setTypeface(Util.getFont(Util.ICON, getActivity()));
        // The lambda hands logout the same SessionManager instance that read the user. The View
        // argument is passed through unchanged.
        relLogout.setOnClickListener(v -> logout(sessionManager, v));

        // A null user makes user.name throw NullPointerException. tvJabatan is then left unset,
        // and doRelogin is called with the host activity.
        try {
            tvNama.setText(user.name);
            tvJabatan.setText(user.position);
        } catch (NullPointerException e) {
            Log.e("menu", "Empty user");
            sessionManager.doRelogin(getActivity());
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both fields are set only after a complete onCreateView. If either is missing, the menu,
        // its adapter and both click listeners are never installed.
        if (elv == null || user == null) {
            super.onActivityCreated(savedInstanceState);
            return;
        }
        // The group order comes from the menu_list_gudang resource. Each group name is then looked
        // up in the switch to choose its child array.
        String[] grupArray = getResources().getStringArray(R.array.menu_list_gudang);
        ArrayList<String> listGrup = new ArrayList<>();
        HashMap<String, String[]> listChild = new HashMap<>();

        for (String group : grupArray) {
            listGrup.add(group);
            switch (group) {
                case "Sales":
                    listChild.put(group, getResources().getStringArray(R.array.menu_sales));
                    break;
                case "Customer":
                    listChild.put(group, getResources().getStringArray(R.array.menu_customer));
                    break;
                case "Stok":
                    // Warehouse roles (an entry of "18, 20") get the mandor/koor stock items; every
                    // other role gets the standard stock items.
                    listChild.put(group, hasRole(ROLE_ORANG_GUDANG, user.roleId)
                            ? getResources().getStringArray(R.array.menu_mandor_koor)
                            : getResources().getStringArray(R.array.menu_stok));
                    break;
                case "Kuli":
                    listChild.put(group, getResources().getStringArray(R.array.menu_kuli));
                    break;
                case "Shipment":
                    listChild.put(group, getResources().getStringArray(R.array.menu_shipment));
                    break;

                case "Ekspedisi":
                    listChild.put(group, getResources().getStringArray(R.array.menu_misc));
                    break;

                case "Supir":
                    listChild.put(group, getResources().getStringArray(R.array.menu_supir));
                    break;
                // An unknown group name gets an empty child array. That makes the group childless,
                // so taps on it go to handleGroupClick, which is how "Extra" reaches the map.
                default:
                    listChild.put(group, new String[]{});
                    break;
            }
        }

        // The adapter receives the group list and the name-to-children map. The map keys must
        // equal the group strings for each group to find its items.
        ExtendedMenuAdapter menuAdapter = new ExtendedMenuAdapter(Objects.requireNonNull(getActivity()), listGrup, listChild);
        elv.setAdapter(menuAdapter);
        elv.setOnChildClickListener(listener);

        // Group clicks are routed through handleGroupClick. Its false return keeps the normal
        // expand and collapse for groups that have children.
        elv.setOnGroupClickListener((expandableListView, view, i, l) -> handleGroupClick(expandableListView, view, i, l));

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMenuInterfaceListener) {
            mListener = (OnMenuInterfaceListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnMenuInterfaceListener");
        }
        if (context instanceof GridListener) {
            mDengarkan = (GridListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement GridListener");
        }

    }

    /**
     * Forwards a CODE_REQUEST_* value to the host. It does nothing once onDetach has cleared
     * mListener, so a tap that arrives after detach sends no popup request.
     */
    private void onRequestPopUp(int i) {
        if (mListener != null) {
            mListener.onRequestPopUp(i);
        }
    }

    /**
     * Splits roles on commas, trims each entry and compares it to roleId with equals. For
     * hasRole("18, 20", "20"), the entry " 20" trims to "20" and matches, so the result is true.
     * "2" matches no entry of "18, 20", so the result is false. A null roleId matches nothing and
     * returns false.
     */
    private static boolean hasRole(String roles, String roleId) {
        for (String role : roles.split(",")) {
            if (role.trim().equals(roleId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both host references makes onRequestPopUp a no-op after detach and stops the
        // fragment from holding on to the old activity.
        mListener = null;
        mDengarkan = null;
    }

    /**
     * Implemented by the host activity. It receives the CODE_REQUEST_* values from onRequestPopUp
     * and decides what popup to show.
     */
    public interface OnMenuInterfaceListener {
        void onRequestPopUp(int i);
    }

    /**
     * The second callback the host must implement for onAttach to succeed. It takes a Bundle and
     * an int order.
     */
    public interface GridListener {
        void requestPopUp(Bundle bndl, int order);
    }

}
