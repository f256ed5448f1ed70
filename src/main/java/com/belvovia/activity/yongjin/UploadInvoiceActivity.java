/*
 * Screen for attaching invoice images to a record whose id comes from the launching intent, then
 * submitting them. On create it asks BroKerageDao for statement details. Those arrive through
 * OnMessageResponse and fill the payee, billing-company and mailing fields, plus the clipboard and
 * call buttons. Images come from the gallery or camera via ChoosePhotoDialogFragment and
 * onActivityResult. Each is downscaled, re-encoded into one fixed cache file and uploaded in a
 * background task, and its URL is kept in evidence_url_list, which backs the grid and ends with an
 * empty-string placeholder tile while fewer than ten images are held. Submitting sends the
 * comma-joined URL string through saveInvoice; the success reply closes the screen and posts the
 * intent's tag extra on the event bus.
 */
package com.belvovia.activity.yongjin;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.EventBusUtil;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the response listener for BroKerageDao and as the photo-source callback for
 * ChoosePhotoDialogFragment, so network replies and dialog choices both land in methods of this
 * class.
 */
public class UploadInvoiceActivity extends  BaseActivity  implements BusinessResponse ,ChoosePhotoDialogFragment.OnDialogItemClickListener {
    @BindView(R.id.tijiao)
    TextView tijiao;

    @BindView(R.id.tijiao1)
    TextView tijiao1;

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.Commission)
    TextView Commission;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.boda)
    ImageView boda;
    @BindView(R.id.daijieCommission)
    TextView daijieCommission;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.bankName)
    TextView bankName;
    @BindView(R.id.bankNum)
    TextView bankNum;
    @BindView(R.id.companyName)
    TextView companyName;

    @BindView(R.id.taxpayerNumber)
    TextView taxpayerNumber;
    @BindView(R.id.registeredAddress)
    TextView registeredAddress;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.openBlank)
    TextView openBlank;
    @BindView(R.id.bankAccount)
    TextView bankAccount;

    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.addressee)
    TextView addressee;
    @BindView(R.id.addressPhone)
    TextView addressPhone;
    @BindView(R.id.fuzhi)
    TextView fuzhi;
    @BindView(R.id.fuzhi1)
    TextView fuzhi1;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.genghuan)
    TextView genghuan;
    /**
     * Source of the image being uploaded; set just before each uploadImageByUri call from the
     * gallery or camera branch of onActivityResult.
     */
    Uri imageUri;
    /**
     * Request codes for the gallery and camera launches; onActivityResult matches them together
     * with RESULT_OK.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    private CommonAdapter adapter;
    private ChoosePhotoDialogFragment choosePhoneDialog;
    /**
     * Bank card returned by BankChooseListActivity; when that result carries none, the default
     * card from the statement is shown again.
     */
    private BankBean bankBeans;
    /**
     * Loads the statement and saves the invoice; its replies return through OnMessageResponse
     * because this activity registers itself as a listener.
     */
    private  BroKerageDao broKerageDao;
    private ViewTreeObserver viewTreeObserver;
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_invoice_activity);
        ButterKnife.bind(this);
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        // The record id extra is reused for the statement request, the upload DAO, the bank
        // chooser and saveInvoice.
        broKerageDao.statementInfo1(getIntent().getStringExtra("id"));
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView.setFocusable(false);
        viewTreeObserver = gridView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so sizing and the first setdata run only once; setdata
                // waits for layout because tile width comes from the grid width.
                gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Three tiles per row, so a 900 px grid gives each tile a width of 300.
                width = gridView.getWidth()/3;
                setdata();
            }
        });
        // Seeds the list with the empty-string placeholder that renders as the add-image tile;
        // uploads are inserted before it so it stays last.
        evidence_url_list.add("");
        evidence_url = "";
        isActivityResult = false;
        genghuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UploadInvoiceActivity.this,BankChooseListActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                // Request code 0 is not checked later; the chooser's answer is recognised by
                // result code 10096 in onActivityResult.
                startActivityForResult(intent,0);
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // By the time this statement reply runs, the DAO has filled statementInfo and
        // incomeBankModelBean, which the views and the listeners below read.
        if(url.endsWith("/rs/manager/brokerage/statementInfo.jhtml")){
            // The same pending commission value fills both daijieCommission and Commission.
            daijieCommission.setText(broKerageDao.statementInfo.daijieCommission);
            Commission.setText(broKerageDao.statementInfo.daijieCommission);

            mobile.setText(broKerageDao.statementInfo.mobile);
            name.setText(broKerageDao.statementInfo.name);
            bankName.setText(broKerageDao.statementInfo.bankName);   //银行名称
            bankNum.setText(broKerageDao.statementInfo.bankNum);    //银行卡号


            // Billing-company and mailing fields come from incomeBankModelBean, while payee and
            // card fields above come from statementInfo.
            companyName.setText(broKerageDao.incomeBankModelBean.companyName);  //单位名称
            taxpayerNumber.setText(broKerageDao.incomeBankModelBean.taxpayerNumber);  //税号
            registeredAddress.setText(broKerageDao.incomeBankModelBean.registeredAddress);  //单位地址
            tel.setText(broKerageDao.incomeBankModelBean.tel);  //电话号码
            openBlank.setText(broKerageDao.incomeBankModelBean.openBlank);  //开户银行
            bankAccount.setText(broKerageDao.incomeBankModelBean.bankAccount);  //银行账户

            address.setText(broKerageDao.incomeBankModelBean.address);  //快递地址
            addressee.setText(broKerageDao.incomeBankModelBean.addressee);  //快递收件
            addressPhone.setText(broKerageDao.incomeBankModelBean.addressPhone);  //快递电话

            //复制
            fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The DAO fields are read at click time, so the copied text reflects the most
                    // recent statement reply.
                    ClipboardManager cm = (ClipboardManager)getSystemService(UploadInvoiceActivity.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText("单位名称："+broKerageDao.incomeBankModelBean.companyName
                            +"\n税号："+broKerageDao.incomeBankModelBean.taxpayerNumber
                            +"\n单位地址："+broKerageDao.incomeBankModelBean.registeredAddress
                            +"\n电话号码："+broKerageDao.incomeBankModelBean.tel
                            +"\n开户银行："+broKerageDao.incomeBankModelBean.openBlank
                            +"\n银行账户："+broKerageDao.incomeBankModelBean.bankAccount);

                    Util.showToastView(UploadInvoiceActivity.this,"已添加到粘贴板");

                }
            });
            //复制
            fuzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager)getSystemService(UploadInvoiceActivity.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText("地址："+broKerageDao.incomeBankModelBean.address
                            +"\n收件人："+ broKerageDao.incomeBankModelBean.addressee
                            +"\n电话："+ broKerageDao.incomeBankModelBean.addressPhone);

                    Util.showToastView(UploadInvoiceActivity.this,"已添加到粘贴板");

                }
            });
            // These listeners are attached only inside the statement branch, so the copy and call
            // buttons do nothing before that reply arrives.
            boda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.callphone(UploadInvoiceActivity.this,broKerageDao.statementInfo.mobile);

                }
            });
        }
           // Save reply: finishes the activity first, then still shows the toast and posts the tag
           // extra to the event bus.
           if(url.endsWith("/rs/manager/brokerage/saveInvoice.jhtml")){
               finish();
               Util.showToastView(UploadInvoiceActivity.this, "提交成功");
               EventBusUtil.post(getIntent().getStringExtra("tag"));

           }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 233 from any child is forwarded to this activity's caller with only its phone
        // extra; there is no early return, so the checks below still run.
        if(resultCode== 233){
            if(data != null){
                Intent intent = new Intent();
                intent.putExtra("phone", data.getStringExtra("phone"));
                setResult(233,intent);
            }
        }
        // Gallery pick: the content Uri is turned into a file path and accepted only if the file
        // exists, is non-empty and its path differs from the app cache directory path.
        if(requestCode==REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            File file = new File(CommonUtils.getPath(this, data.getData()));
            if(file.exists() && file.length()> 0 && !file.getAbsolutePath().equals(Environment.getExternalStorageDirectory()+"/Belvovia/cache")){
                imageUri = Uri.fromFile(file);
                uploadImageByUri();
            }

        }else if(requestCode==REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK){
            // The camera wrote into getPhotoFile() through EXTRA_OUTPUT in onTake, so that same
            // fixed file is read back and the returned Intent is not consulted.
            imageUri = Uri.fromFile(getPhotoFile());
            uploadImageByUri();
        }
        // Result 10096 comes from the bank chooser; its data extra decides which card details are
        // shown.
        if(resultCode==10096){
            bankBeans = (BankBean) data.getSerializableExtra("data");
             if(bankBeans==null){       //用默认卡
                 name.setText(broKerageDao.statementInfo.name);
                 bankName.setText(broKerageDao.statementInfo.bankName);
                 bankNum.setText(broKerageDao.statementInfo.bankNum);
             }else {
                 name.setText(bankBeans.name);
                 bankName.setText(bankBeans.bankName);
                 bankNum.setText(bankBeans.bankNum);
             }

        }
        isActivityResult= true;
    }

    /**
     * Decodes the chosen image at half size, rewrites it into the fixed cache file, and uploads
     * that file with the decoded width, height and byte count.
     */
    protected void uploadImageByUri() {
        if (imageUri == null) {
            return;
        }
        Bitmap bitmap = decodeUriAsBitmap(imageUri);
        File photoFile = getPhotoFile();
        // getPhotoFile never returns null, so in practice only a failed decode reaches this toast
        // and return.
        if (bitmap == null && photoFile!=null) {
            Util.showToastView(this, "图片路径不对，请重新选择");
            return;
        }
        // Gallery and camera both end up in this one file; for a camera shot the file is read,
        // then overwritten with its re-encoded half-size version.
        BitmapUtils.writeImage1(photoFile,bitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Bitmap占用的内存
        int bitmapSize = bitmap.getByteCount();
        uploadImage(photoFile.getAbsolutePath(),bitmapWidth, bitmapHeight, bitmapSize);
        if (bitmap != null && !bitmap.isRecycled()) {
            System.gc();
        }
    }
    /**
     * Queues a single background task from the UI thread; the progress message runs from
     * onPreExecute to onFinished, and only onSuccess changes the image list.
     */
    private  void uploadImage(final String path,final int bitmapWidth, final int bitmapHeight, final int bitmapSize) {
        runOnUiThreadSafety(new Runnable() {
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(UploadInvoiceActivity.this) {
                    String url;
                    @Override
                    protected boolean doInBackground() throws Exception {
                        UploadFileDAO uploadFileDao = UploadFileDAO.getInstance(UploadInvoiceActivity.this);
                        ManagerUploadFileDAO.getInstance(UploadInvoiceActivity.this);
                        // Sets a static id on UploadFileDAO before uploading so the upload carries
                        // this record's id; the value stays set on the class afterwards.
                        UploadFileDAO.baobeiid=getIntent().getStringExtra("id");

                        url = uploadFileDao.uploadFile(path, bitmapWidth, bitmapHeight, bitmapSize);

                        // A null URL counts as failure and leads to onFailed instead of onSuccess.
                        return (url != null);
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("发票上传失败");
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("正在上传发票");

                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onSuccess() {
                        evidence_url = url;

                        // imgnum counts real images only; the placeholder is never counted.
                        imgnum ++ ;
                        // Replies without a scheme are made absolute: a reply of a.jpg becomes
                        // SERVER_PRODUCTION followed by /pic/a.jpg.
                        if (!evidence_url.startsWith("http"))
                        {
                            evidence_url = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/"+url;
                        }

                        // Inserting at imgnum-1 keeps the placeholder last: [""] becomes [u1, ""]
                        // after the first upload.
                        evidence_url_list.add(imgnum-1,evidence_url );
                        // On the tenth upload the list is [u1..u10, ""], so index 10 is the
                        // placeholder, and removing it hides the add tile.
                        if(imgnum==10){
                            evidence_url_list.remove(10);

                        }

                        evidence_url_lists.clear();
                        for(int y=0;y<evidence_url_list.size();y++){
                            evidence_url_lists.add(evidence_url_list.get(y));
                        }
                      // The joined string keeps the placeholder as an empty last entry, so [u1,
                      // ""] joins to "u1,"; this is what submit sends.
                      invoiceInfos = TextUtils.join(",", evidence_url_list);
                        toShowToast("发票上传成功");
                        setdata();
                    }
                });
            }

        });
    }

    /**
     * inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes to 2000x1500 with about a
     * quarter of the memory; returns null when the Uri cannot be opened or the data does not
     * decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }




    /**
     * Backs the adapter directly, so in-place changes show after notifyDataSetChanged; holds image
     * URLs followed by at most one empty-string placeholder.
     */
    private List<String> evidence_url_list = new ArrayList<>();
    /**
     * Kept in step with list inserts and deletes, and compared with 10 to stop further picks and
     * to drop or restore the placeholder.
     */
    private int imgnum = 0;
    private String evidence_url = "";
    private boolean isActivityResult = false;
    /**
     * Comma-joined form of evidence_url_list sent by both submit buttons; it starts empty, so
     * submitting before any upload sends an empty string.
     */
    private String invoiceInfos="";
    /**
     * Tile width in pixels, one third of the grid width, set on first layout and read by every
     * convert call.
     */
    int width=0;
    /**
     * The first call builds the adapter and wires both submit buttons, so those buttons respond
     * only after the grid has laid out; later calls only refresh the grid.
     */
    private void setdata(){

         if(adapter==null){
             adapter = new CommonAdapter<String>(this,evidence_url_list, R.layout.photo_item4) {
                 @Override
                 public void convert(final ViewHolder holder, final String item) {
                     FrameLayout layout = (FrameLayout)holder.getConvertView().findViewById(R.id.view);
                     ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                     layoutParams.width=width;
                     // Height follows a 139:115 ratio and then loses 70 px: a width of 300 gives
                     // 300*139/115 = 362 by integer division, then 292.
                     layoutParams.height=width*139/115;
                     layoutParams.height=layoutParams.height-70;
                     layout.setLayoutParams(layoutParams);
                     ImageView imageView = (ImageView)holder.getConvertView().findViewById(R.id.imag);
                     if("".equals(item)){                       //上传图片
                         imageView.setVisibility(View.GONE);
                         holder.setVisibility(R.id.show, View.VISIBLE);
                         holder.setVisibility(R.id.delete, View.GONE);
                     }else{                                   //显示图片
                         ImageLoader.getInstance().displayImage(item, imageView, ZalteZaApp.options_no_cache1);
                         imageView.setVisibility(View.VISIBLE);
                         holder.setVisibility(R.id.show, View.GONE);
                         holder.setVisibility(R.id.delete, View.VISIBLE);
                     }
                     holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Passes the adapter position; a null ImageView tells deletePhoto
                             // there is no extra view to hide.
                             deletePhoto(null, holder.getPosition());
                         }
                     });
                     holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             if(!("".equals(item))){

                                 ArrayList photoList = new ArrayList();


                                 // The gallery list skips the placeholder, and since the
                                 // placeholder is always last, the tapped adapter position still
                                 // indexes the same image in it.
                                 for(int i=0;i<evidence_url_list.size();i++){
                                     Photo photo = new Photo();
                                     photo.url = evidence_url_list.get(i);
                                     photo.small = evidence_url_list.get(i);
                                     photo.thumb = evidence_url_list.get(i);
                                     if(!"".equals(photo.url)){

                                         photoList.add(photo);

                                     }
                                 }
                                 Intent Intent = new Intent(UploadInvoiceActivity.this, GalleryImageActivity.class);
                                 Bundle bundle = new Bundle();
                                 bundle.putSerializable("photo_list", photoList);
                                 bundle.putInt("position", holder.getPosition());
                                 Intent.putExtras(bundle);
                                 startActivity(Intent);
                             }else{
                                 try {

                                     // Picks are blocked once imgnum reaches 10; with nine images
                                     // the placeholder is still shown, so one more upload goes
                                     // through.
                                     if(imgnum>=10){
                                         ToastView toast = new ToastView(getApplicationContext(), "最多只能上传9张发票!");
                                         toast.setGravity(Gravity.CENTER, 0, 0);
                                         toast.show();
                                         return;
                                     }
                                     showChoosePhotoDialog();
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         }
                     });
                 }
             };


             gridView.setAdapter(adapter);
             //提交
             tijiao.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     if (isDoubleClick())
                         return;

                     // Sends whatever invoiceInfos holds at click time, so the submitted set is
                     // the list as of the last upload or delete.
                     broKerageDao.saveInvoice(getIntent().getStringExtra("id"),invoiceInfos);

                 }
             });
             //提交
             tijiao1.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     if (isDoubleClick())
                         return;

                     broKerageDao.saveInvoice(getIntent().getStringExtra("id"),invoiceInfos);

                 }
             });

         }else{
             // Refreshes the grid now and again six seconds later through a new Handler.
             adapter.notifyDataSetChanged();
             new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     adapter.notifyDataSetChanged();
                 }
             },6*1000);
         }
    }


    /**
     * Asks for confirmation first; only the positive button changes state, and pos is the adapter
     * index captured when the tile was bound.
     */
    public void deletePhoto(final ImageView imageView, final int pos) {
        final MyDialog dialog = new MyDialog(this, "提示","是否删除该发票图片");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement comes before the checks: deleting from ten images leaves imgnum at
                // 9, the one case where the placeholder had been removed, so it is appended back.
                imgnum -- ;
                evidence_url_list.remove(pos);
                if(imgnum==0){
                    evidence_url = "";
                }

                if(imgnum==9){
                    evidence_url_list.add(evidence_url_list.size(),"");
                }
                // Recomputes the submit string after the removal so it matches what the grid
                // shows.
                invoiceInfos = TextUtils.join(",", evidence_url_list);
                adapter.notifyDataSetChanged();
                if(imageView!=null){
                    imageView.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void showChoosePhotoDialog() {
        // The chooser dialog opens only from this callback, after PermissionsUtils has handled the
        // camera permission group with the given rationale text.
        PermissionsUtils.request(_activity,
                "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePhoneDialog = new ChoosePhotoDialogFragment();
                        choosePhoneDialog.setOnDialogItemClickListener(UploadInvoiceActivity.this);
                        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
                    }
                },
                PermissionsUtils.camera);

    }

    @Override
    public void onGallery() {
        // Generic content picker limited to images; the returned Uri is resolved to a file path in
        // onActivityResult.
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size output straight to the fixed cache file, which the
        // REQUEST_TAKE_PHOTO branch reads back.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    private  List<String> evidence_url_lists = new ArrayList<>();
    /**
     * One fixed file under external storage, shared by camera output and the re-encoded upload
     * copy, so each new image overwrites the previous one.
     */
    private File getPhotoFile() {
        String cameraPath = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(cameraPath, "scdkd.jpg");
    }
}
