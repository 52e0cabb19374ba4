/*
 * Opens a map page inside a map view. onCreate sets the layout and prompts to turn on Bluetooth
 * and GPS and to grant location permission. initMap then builds the map's extra settings from
 * intent extras, attaches listeners and loads the map. When the map sends an OpenLocation message,
 * its JSON is read, the endPos object is kept as text and the map is answered with success. Resume
 * and permission results are forwarded to the map view, and onDestroy destroys it.
 */
package cn.com.ec.module.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lantetro.api.bean.MessageBean;
import com.lantetro.api.bridge.CallbackResult;
import com.lantetro.api.callback.CommandCallback;
import com.lantetro.api.enums.MessageEnum;
import com.lantetro.api.enums.SourceEnum;
import com.lantetro.api.listener.OnLocationListener;
import com.lantetro.api.listener.OnMapViewListener;
import com.lantetro.api.listener.OnNavigationListener;
import com.lantetro.api.maps.MapView;
import com.telvalix.ciie.R;

import java.util.HashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends Activity {

    /**
     * Found in initMap and used by onResume, onRequestPermissionsResult and onDestroy, so initMap
     * must run in onCreate before any of these.
     */
    private MapView mapView;
    private String TAG = "LocationActivity";
    /**
     * Read from a system property, with a built-in default when the property is not set.
     */
    private String mapUrl = System.getProperty("lantetro.map.url", "https://maps.example/res/apps/mp6/index.html");
    private String mapId = "shgzxz_all";
    /**
     * Holds the endPos JSON of the last OpenLocation message that parsed fully, and stays null
     * until then.
     */
    private String endPos = null;

    /**
     * Devices without a Bluetooth adapter get a toast and the activity finishes. The enable prompt
     * starts while the adapter is not on.
     */
    private void checkBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 处理是否支持蓝牙功能（有些平板不支持蓝牙）
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_SHORT).show();
            // finish only schedules closing, so after this return onCreate still goes on to
            // checkLocation and initMap.
            finish();
            return;
        }
        int state = bluetoothAdapter.getState(); // 获取蓝牙状态
        // This action string is the standard Bluetooth enable request, which asks the user to
        // switch Bluetooth on.
        Intent bTIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        if (state != BluetoothAdapter.STATE_ON) {
            // Request code 1 is also used for the location settings and permission requests. This
            // class does not override onActivityResult, so the answer is not read.
            startActivityForResult(bTIntent, 1);
        }
    }

    private void checkLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //gps是否开启
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1);
        }

        // The request is made only when both fine and coarse location are denied, so holding
        // coarse alone skips it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // Code 1 is the value onRequestPermissionsResult checks before deciding whether to
            // show the settings dialog.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    private void initMap() {
        // init map
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.subscribe("onLocationChange"); // 事件订阅
        // Matches the OpenLocation case handled in onMessage below.
        mapView.subscribe(MessageEnum.OpenLocation);
        mapView.setUserAgent("lantetroDemo"); // 自定义UA
        // Each setting keeps its default unless the intent carries that extra: language zhcn, and
        // an empty location, name and token.
        String defaultLang = "zhcn";
        Intent intent = getIntent();

        if(intent.hasExtra("defaultLang")){
            defaultLang = intent.getStringExtra("defaultLang");
        }

        String location = "";
        String navPosName = "";
        if(intent.hasExtra("location")){
            location = intent.getStringExtra("location");
        }
        if(intent.hasExtra("navPosName")){
            navPosName = intent.getStringExtra("navPosName");
        }
        String dataToken = "";
        if(intent.hasExtra("dataToken")){
            dataToken = intent.getStringExtra("dataToken");
        }

        Log.d("dataToken::", defaultLang + "," + location);

        // extra config(optional)
        Map<String, String> extra = new HashMap<>();

        extra.put("defaultLang", defaultLang);
        // Navigation starts only with a target.
        if (location != null && !location.isEmpty()) {
            extra.put("autoNav", "true");
            extra.put("navPosName", navPosName);
            extra.put("navPos", location);
        }
        // syCode is always set, to an empty string when there is no dataToken extra.
        extra.put("syCode", dataToken);

        // set map view listener
        mapView.setOnMapViewListener(new OnMapViewListener() {
            @Override
            public void onMapReady() {

            }

            @Override
            public void onMessage(MessageBean messageBean, CommandCallback commandCallback) {
                MessageEnum messageType = messageBean.getType();
                switch (messageType) {
                    case Unknown:
                        String unknownMessage = messageBean.getTitle();
                        break;
                    case OpenLocation:
                        try {
                            // Each getter throws JSONException for a missing key, so endPos is
                            // stored only when longitude, latitude, name, address, scale and
                            // endPos are all present. The other values are read but not kept.
                            JSONObject openlocation = new JSONObject(messageBean.getValue());
                            double longitude = openlocation.getDouble("longitude");
                            double latitude = openlocation.getDouble("latitude");
                            String unitName = openlocation.getString("name");
                            String formattedAddress = openlocation.getString("address");
                            int scale = openlocation.getInt("scale");
                            JSONObject endPosObj = openlocation.getJSONObject("endPos");

                            endPos = endPosObj.toString();

                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }


                        // Success is sent whether or not parsing worked.
                        if (commandCallback != null) {
                            commandCallback.onResult(CallbackResult.successJson("true"));
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // set location callback
        mapView.setOnLocationListener(new OnLocationListener() {
            @Override
            public void onPositionChange(String msg) {

            }
        });

        // set navigate callback
        mapView.setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onDistanceChange(String msg) {

            }

            @Override
            public void onReady() {

            }

            @Override
            public void onFinish() {

            }
        });
        mapView.setEnableTip(true);
        // Called last, after all listeners and the extra map are set.
        mapView.load(SourceEnum.PROJECT, mapUrl, mapId, extra);
    }

    private void showPermissionDialog() {

        // Explains that location permission must be turned on in the app's settings. The positive
        // button opens this app's details page, and the negative one just closes the dialog.
        AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setMessage("在设置-应用-示例应用-权限中开启位置信息权限，以正常使用导航等功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到应用设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", MapActivity.this.getPackageName(), null));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The layout must be set first, because initMap looks up the map view in it.
        checkBluetooth();
        checkLocation();
        initMap();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy, and the field is then cleared.
        mapView.destroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes to the map view first, whatever its request code.
        mapView.onPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            if (grantResults.length > 0) {
                Log.d("permissions::", String.valueOf(grantResults[0]));
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("permissions::", "获得权限");
            } else {

                // An empty grant array, as for an interrupted request, also leads to the dialog.
                showPermissionDialog();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
