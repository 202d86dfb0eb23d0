package com.test.fakemessage1;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {
    private static int GET_PICTURE_URI = 1;  // 겔러리에서 사진 가져오기
    Uri ic_uri;

    /**
     * The starting notification ID is random in 0 to 9999. It goes up after every post, so each
     * press adds a new notification instead of replacing the last one.
     */
    int num = (int)(Math.random() * 10000 );  // 알림 ID

    int lock1 = 0,lock2 = 0,lock3 = 0 , locks1=0,locks2=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AdView mAdView = (AdView) findViewById(R.id.adView);  // 구글 광고달기
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses an action from the clicked view's id. Other ids do nothing.
     */
    public void mOnClick(View v) throws IOException {  // 메인 명령
        switch (v.getId()) {
            case R.id.getimage: {   // 겔러리에서 사진 가져오기.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("vnd.android.cursor.dir/image");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, GET_PICTURE_URI);
                break;
            }
            case R.id.button: {
                NotificationManager m_NotiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  //알림
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);  //알림
                mBuilder.setSmallIcon(android.R.drawable.ic_menu_call);
                mBuilder.setTicker("Notification");
                // The launcher icon is the default. It stays unless a picked picture decodes.
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));


                final EditText name = (EditText) findViewById(R.id.name);
                final EditText context = (EditText) findViewById(R.id.context);
                final EditText number = (EditText) findViewById(R.id.number);
                final CheckBox num_chk = (CheckBox) findViewById(R.id.num_chk);
                final CheckBox call_chk = (CheckBox) findViewById(R.id.call_chk);


                if (num_chk.isChecked()){
                    String numberText = number.getText().toString();
                    Integer value = null;  // stays null for text that is no int
                    try {
                        value = Integer.valueOf(numberText);
                    } catch (NumberFormatException e) {
                    }
                    if (numberText == null || numberText.equals("") || numberText.equals(null) || value == null) {
                        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                        dlg.setTitle("숫자 입력값이 없습니다.");
                        dlg.setMessage("number에 체크시 숫자를 입력해야합니다.");
                        dlg.setNeutralButton("닫기", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int nothin) {
                            }
                        }).show();
                        // Leaves the switch, so no notification is posted. The dialog is the only
                        // result when the number box is checked but empty or holds no int.
                        break;


                    }
                    mBuilder.setNumber(value);

                }
                mBuilder.setContentTitle(name.getText());  // editText에 텍스트 갖고 와서 알림
                mBuilder.setContentText(context.getText());
                // Tapping the notification does not dismiss it.
                mBuilder.setAutoCancel(false);
                // This overrides the icon set at the top of the case. The call checkbox then
                // overrides it again, so this order decides which icon wins.
                mBuilder.setSmallIcon(android.R.drawable.stat_notify_chat); // 메세지 아이콘
                if (call_chk.isChecked()) {
                    mBuilder.setSmallIcon(android.R.drawable.stat_notify_missed_call);  // 전화 아이콘
                }
                if((ic_uri != null) && (!ic_uri.equals("")) && (!ic_uri.equals(null))) {   // 이건 Uri로 비트맵 생성 후 대입
                    Bitmap getbmp = BitmapFactory.decodeFile(getRealPathFromURI(ic_uri)); // 겔러리에서 uri받아 온걸 비트맵으로 전환
                    if (getbmp == null) getbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);  // not decodable
                    int iwidth = getbmp.getWidth();  //비트맵 규격
                    int iheight = getbmp.getHeight();

                    if(iwidth > iheight){   // 가로가 기니까
                        // Crops the centre square of a landscape picture. For 400x300, offset =
                        // (400-300)/2 = 50, so columns 50 to 349 give a 300x300 icon.
                        int offset = (iwidth - iheight) / 2;  // 가운데 정사각형만 잘라냄
                        getbmp = Bitmap.createBitmap(getbmp,offset,0,iheight,iheight);
                    }
                    else if (iheight > iwidth){  // 세로가 기니까
                        // Same crop for a portrait picture, along the height. For 300x400, offset =
                        // 50, so rows 50 to 349 give a 300x300 icon.
                        int offset = (iheight - iwidth) / 2;
                        getbmp = Bitmap.createBitmap(getbmp,0,offset,iwidth,iwidth);
                    }
                    mBuilder.setLargeIcon(getbmp);
                }

                Notification notification = mBuilder.build();
                m_NotiMgr.notify(num, notification); // 알림 표시
                num++;
                break;
            }
        }
    }
    // Uri 받아오는 것

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any other request code, leaves ic_uri and the preview unchanged.
        if (requestCode == GET_PICTURE_URI && resultCode == RESULT_OK) {
            Uri uri = data.getData();  // 선택한 사진의 Uri
            getRealPathFromURI(uri);
            // Kept so that later button presses use this picture as the large icon until another
            // is picked.
            ic_uri = uri;
            Bitmap bitmap = BitmapFactory.decodeFile(getRealPathFromURI(uri));
            ImageView imagev = (ImageView) findViewById(R.id.imageView);
            imagev.setImageBitmap(bitmap);
        }
    }

    // 사진 String 변환
    public String getRealPathFromURI(Uri contentUri)
    {
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery hands the cursor to the activity to manage, so it is not closed here. Only
        // the first row's file path is read; null when there is no row.
        Cursor cursor = managedQuery( contentUri, proj, null, null,null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst()) return null;

        return cursor.getString(column_index);
    }
}
