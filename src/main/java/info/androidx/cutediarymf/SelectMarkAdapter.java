/*
 * Shows a scrollable set of square image cells in an AbsListView, where each cell displays a
 * drawable resource chosen by name from a category list. A category code fixed at construction
 * picks the source of names: "0" and any unrecognised code read FuncApp.mImageList, "099" reads
 * mark ids loaded from the icon history table, and "a01" through "x01" read the static arrays
 * below. getCount, getItem and getView each repeat the same code-to-source chain, so a position
 * means the same name in all three. Both constructors reload the history ids into a static array
 * shared by every instance and size the cells from the display height before the adapter is handed
 * to a view. getView resolves each name with getIdentifier, decodes it with shared RGB_565 options
 * and sets it as the cell's background.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import info.androidx.cutediarymf.db.Iconhistory;
import info.androidx.cutediarymf.db.IconhistoryDao;

import java.util.Iterator;
import java.util.List;

/**
 * Every category test is an exact, case-sensitive String.equals, so a code such as "A01" or "a1"
 * is not matched and falls through to the full image list. mCate is assigned only in the
 * constructors, so showing another category means building a new adapter.
 */
public class SelectMarkAdapter extends BaseAdapter {
    /**
     * Used to create cell views, look up drawable ids by name and read the package name; the
     * constructors also cast it to Activity, so it must be one.
     */
    private Context mContext;
    /**
     * Category code selecting which name source the three dispatch chains use; it must not be
     * null, because every chain starts with mCate.equals(...).
     */
    private String mCate;
    /**
     * Default display of the owning Activity's window, read only during construction to get the
     * screen size in pixels.
     */
    private Display mDisplay;
    /**
     * Mark ids from the icon history in query order, rebuilt by setCate099 in every constructor.
     * Because the field is static, building any new adapter replaces the array that all existing
     * adapters read for "099", so an older "099" adapter then reports the new count and names.
     */
    public static String[] mCate099Ids;
    /**
     * Drawable names for category "a01", in on-screen order; each entry must equal a drawable
     * resource name in the app package, because getView resolves it with getIdentifier(name,
     * "drawable", packageName). For example, position 0 of this category resolves "dmarka8" and
     * position 1 resolves "dmarka9".
     */
    public final static String[] mCatea01Ids = {
        "dmarka8","dmarka9","dmarka12","dmarka13","dmarka14","dmarka15","dmarka16","dmarka17","dmarka18","dmarka19"
        ,"dmarka21","dmarka25","dmarkb0","dmarkb14","dmarkc16","dmarkc18","z0045","z0062","z0075","z0076"
        ,"z0077","z0083","z0117","z0121","z0122","z0130","z0135","z0136","z0139","z0140"
        ,"z0145","z0146","z0147","z0148","z0177","z0181","z0189","z0191","z0196","z0197"
        ,"z0211","z0214","z0221","z0222","z0223","z0226","z0227","z0262","z0292","z0293"
        ,"z0294","z0295","z0297","z0309","z0337","z0338","z0339","z0340","z0341","z0342"
        ,"z0343","z0344","z0346","z0347","z0348","z0349","z0350","z0351","z0352","z0353"
        ,"z0354","z0355","z0356","z0357","z0358","z0359","z0360","z0361","z0369","z0371"
        ,"z0372","z0373","z0374","z0375","z0376","z0377","z0378","z0379","z0380","z0381"
        ,"z0382","z0383","z0384","z0385","z0386","z0387","z0388","z0389","z0390","z0391"
        ,"z0392","z0393","z0394","z0395","z0396","z0397","z0398","z0399","z0400","z0401"
        ,"z0402","z0403","z0404","z0405","z0406","z0407","z0408","z0409","z0410","z0411"
        ,"z0412","z0413","z0414","z0415","z0416","z0417","z0418","z0419","z0420","z0421"
        ,"z0422","z0423","z0424","z0425","z0426","z0427","z0428","z0429","z0430","z0431"
        ,"z0432","z0433","z0434","z0435","z0436","z0437","z0438","z0439","z0440","z0441"
        ,"z0442","z0443","z0444","z0445","z0446","z0447","z0448","z0449","z0450","z0451"
        ,"z0452","z0453","z0454","z0455","z0456","z0457","z0458","z0459","z0460","z0461"
        ,"z0462","z0463"
    };
    /**
     * Drawable names for category "b01"; the array order is the cell order, so position 0 shows
     * "dmark69" and position 1 shows "dmarka23".
     */
    public final static String[] mCateb01Ids = {
        "dmark69","dmarka23","dmarkb21","z0063","z0064","z0112","z0114","z0123","z0124","z0125"
        ,"z0126","z0127","z0134","z0137","z0141","z0143","z0215","z0220","z0281","z0282"
        ,"z0283","z0284","z0285","z0286","z0287","z0288","z0311","z0464","z0465","z0466"
        ,"z0467","z0468","z0469","z0470","z0471","z0472","z0473","z0474","z0475","z0476"
        ,"z0477","z0478","z0479","z0480","z0481"
    };
    /**
     * Drawable names for category "c01"; names here follow the same by-name resolution rule as
     * every other category array.
     */
    public final static String[] mCatec01Ids = {
        "dmarka0","dmarka24","dmarka26","dmarka29","z0043","z0051","z0053","z0113","z0116","z0132"
        ,"z0142","z0144","z0149","z0244","z0280","z0335","z0482","z0483","z0484","z0485"
        ,"z0486","z0487","z0488","z0489","z0490","z0491","z0492","z0493","z0494","z0495"
        ,"z0496","z0497","z0498","z0499","z0500","z0501","z0502","z0503","z0504","z0505"
        ,"z0506","z0507","z0508","z0509","z0510","z0511","z0512","z0513","z0514","z0515"
        ,"z0516","z0517","z0518","z0519","z0520","z0521","z0522","z0523","z0524","z0525"
        ,"z0526"
    };
    /**
     * Drawable names for category "d01"; as with all category arrays, getCount returns its length
     * and getItem returns its entries unchanged.
     */
    public final static String[] mCated01Ids = {
        "dmark42","dmarka64","dmarka68","dmarka69","dmarkb10","dmarkb90","dmarkb91","dmarkb94","dmarkb95","dmarkb96"
        ,"dmarkb99","z0178","z0203","z0204","z0246","z0247","z0248","z0304","z0527","z0528"
        ,"z0529","z0530","z0531","z0532","z0533","z0534","z0535","z0536"
    };
    /**
     * Drawable names for category "e01"; its first entry is "z0312", so reordering entries changes
     * which icon appears first in the grid.
     */
    public final static String[] mCatee01Ids = {
        "z0312","dmark49","dmark50","dmark74","dmarka22","dmarka60","dmarkb12","dmarkb13","dmarkb31","dmarkb32"
        ,"dmarkb33","dmarkb77","dmarkb78","dmarkb79","z0120","z0129","z0131","z0308","z0537","z0538"
        ,"z0539","z0540","z0541","z0542","z0543","z0544","z0545","z0546","z0547","z0548"
        ,"z0549","z0550","z0551","z0552","z0553","z0554","z0555","z0556","z0557","z0558"
        ,"z0559","z0560","z0561","z0562","z0563","z0564","z0565","z0566","z0567","z0568"
        ,"z0569","z0570","z0571","z0572","z0573","z0574","z0575","z0576","z0577","z0578"
        ,"z0579","z0580","z0581","z0582","z0583","z0584","z0585","z0586","z0587","z0588"
        ,"z0589","z0590","z0591","z0592","z0593","z0594","z0595","z0596","z0597","z0598"
        ,"z0599","z0600","z0601","z0602","z0603","z0604","z0605","z0606","z0607","z0608"
        ,"z0609","z0610","z0611","z0612","z0613","z0614","z0615","z0616","z0617","z0618"
        ,"z0619","z0620","z0621","z0622","z0623","z0624","z0625","z0626","z0627","z0628"
        ,"z0629","z0630","z0631","z0632","z0633","z0634","z0635","z0636","z0637","z0638"
        ,"z0639","z0640","z0641","z0642","z0643","z0644","z0645","z0646","z0647","z0648"
        ,"z0649","z0650","z0651","z0652","z0653","z0654","z0655","z0656","z0657","z0658"
        ,"z0659","z0660","z0661","z0662","z0663","z0664","z0665","z0666","z0667","z0668"
        ,"z0669","z0670","z0671","z0672","z0673","z0674","z0675","z0676","z0677","z0678"
        ,"z0679","z0680","z0681","z0682","z0683","z0684","z0685","z0686","z0687","z0688"
        ,"z0689","z0690","z0691","z0692","z0693","z0694"
    };
    /**
     * Drawable names for category "f01"; a name may belong to more than one category, for example
     * "z0328" is listed here and in "u01".
     */
    public final static String[] mCatef01Ids = {
        "dmarka39","dmarka40","dmarka41","dmarka42","dmarka43","dmarka44","dmarka45","dmarka46","dmarka47","dmarka48"
        ,"dmarka49","dmarka50","dmarka51","dmarka52","dmarka53","dmarka54","dmarka55","dmarka56","dmarka57","dmarka58"
        ,"dmarkb11","dmarkb84","dmarkb93","dmarkb97","dmarkb98","dmarkc6","dmarkc7","dmarkc8","dmarkc9","dmarkc10"
        ,"dmarkc11","dmarkc12","dmarkc13","dmarkc14","z0118","z0119","z0133","z0202","z0206","z0207"
        ,"z0209","z0213","z0224","z0225","z0263","z0264","z0265","z0267","z0268","z0269"
        ,"z0270","z0271","z0272","z0273","z0274","z0314","z0315","z0316","z0317","z0318"
        ,"z0319","z0320","z0321","z0322","z0323","z0324","z0325","z0326","z0327","z0328"
        ,"z0695","z0696","z0697","z0698","z0699","z0700","z0701","z0702","z0703","z0704"
        ,"z0705","z0706","z0707"
    };
    /**
     * Drawable names for category "g01"; "dmark55", its second entry, is also the only entry of
     * both "w01" and "x01".
     */
    public final static String[] mCateg01Ids = {
        "dmark63","dmark55","dmark56","dmark57","dmark58","dmark59","dmark60","dmark61","dmark62","dmark64"
        ,"dmark65","dmark66","dmark67","dmark68","dmark84","dmark85","dmark86","dmark87","dmark88","dmark89"
        ,"dmark90","dmark91","dmark92","dmark93","dmark94","dmark95","dmark96","dmark97","dmark98","dmark99"
        ,"dmarka1","dmarka2","dmarka3","dmarka4","dmarkb44","dmarkb45","dmarkb46","dmarkb47","dmarkb48","dmarkb49"
        ,"dmarkb50","dmarkb51","dmarkb52","dmarkb53","dmarkb55","dmarkb56","dmarkb57","dmarkb58","dmarkb59","dmarkb60"
        ,"dmarkb61","dmarkb62","dmarkb63","dmarkb64","dmarkb65","dmarkb66","dmarkb67","dmarkb68","dmarkb69","dmarkb70"
        ,"dmarkb71","z0708","z0709","z0710","z0711","z0712","z0713","z0714","z0715","z0716"
        ,"z0717","z0718","z0719","z0720","z0721","z0722","z0723","z0724","z0725","z0726"
        ,"z0727","z0728","z0729","z0730","z0731","z0732","z0733","z0734","z0735"
    };
    /**
     * Drawable names for category "h01"; getCount returns this array's length when mCate is "h01".
     */
    public final static String[] mCateh01Ids = {
        "dmark75","dmark70","dmark78","dmarkb34","dmarkb35","dmarkb36","dmarkb72","dmarkb73","dmarkb74","dmarkb75"
        ,"z0275","z0276","z0277","z0278","z0736","z0737"
    };
    /**
     * Drawable names for category "i01", mixing the dmark, dmarka, dmarkb and z name series in one
     * list.
     */
    public final static String[] mCatei01Ids = {
        "dmark8","dmark9","dmark10","dmark11","dmark12","dmark13","dmark14","dmark15","dmark16","dmark17"
        ,"dmark18","dmark19","dmark20","dmark21","dmark22","dmark23","dmark24","dmark25","dmark26","dmark27"
        ,"dmark28","dmark29","dmark30","dmark31","dmarka98","dmarkb37","dmarkb38","dmarkb39","z0054","z0055"
        ,"z0056","z0057","z0058","z0190","z0738","z0739","z0740","z0741","z0742","z0743"
        ,"z0744"
    };
    /**
     * Drawable names for category "j01"; entries are plain resource names, not resource ids, so
     * they survive resource id renumbering between builds.
     */
    public final static String[] mCatej01Ids = {
        "dmarka70","dmarka96","dmarka97","dmarkb2","dmarkb3","dmarkb4","dmarkb20","dmarkb40","dmarkb41","dmarkb42"
        ,"dmarkb43","z0027","z0035","z0200","z0217","z0290","z0291","z0745","z0746","z0747"
        ,"z0748","z0749","z0750","z0751","z0752","z0753","z0754","z0755","z0756","z0757"
        ,"z0758","z0759","z0760","z0761","z0762"
    };
    /**
     * Drawable names for category "k01"; like the other arrays it is public, static and final, but
     * its elements can still be reassigned by any code that holds the reference.
     */
    public final static String[] mCatek01Ids = {
        "dmark76","dmarkb86","dmarkb87","dmarkb88","dmarkb89","dmarkb92","z0003","z0004","z0005","z0006"
        ,"z0007","z0008","z0044","z0046","z0047","z0048","z0049","z0050","z0052","z0065"
        ,"z0066","z0150","z0151","z0152","z0153","z0154","z0155","z0156","z0157","z0158"
        ,"z0159","z0160","z0161","z0162","z0163","z0164","z0165","z0166","z0167","z0168"
        ,"z0169","z0170","z0171","z0172","z0173","z0174","z0175","z0210","z0230","z0231"
        ,"z0232","z0233","z0234","z0235","z0236","z0237","z0238","z0239","z0240","z0241"
        ,"z0242","z0243","z0296","z0298","z0299","z0362","z0363","z0364","z0365","z0366"
        ,"z0367","z0763","z0764","z0765","z0766","z0767","z0768","z0769","z0770","z0771"
        ,"z0772","z0773","z0774","z0775","z0776","z0777","z0778","z0779","z0780","z0781"
        ,"z0782","z0783","z0784","z0785","z0786","z0787","z0788","z0789","z0790","z0791"
        ,"z0792","z0793","z0794","z0795","z0796","z0797","z0798","z0799","z0800","z0801"
        ,"z0802","z0803","z0804","z0805","z0806","z0807","z0808","z0809","z0810","z0811"
        ,"z0812","z0813","z0814","z0815","z0816","z0817","z0818","z0819","z0820","z0821"
        ,"z0822","z0823","z0824","z0825","z0826","z0827","z0828","z0829","z0830","z0831"
        ,"z0832","z0833","z0834","z0835","z0836","z0837","z0838","z0839","z0840","z0841"
        ,"z0842","z0843","z0844","z0845","z0846","z0847","z0848","z0849","z0850","z0851"
        ,"z0852","z0853","z0854","z0855","z0856","z0857","z0858","z0859","z0860","z0861"
        ,"z0862","z0863","z0864","z0865","z0866","z0867","z0868","z0869","z0870","z0871"
        ,"z0872","z0873","z0874","z0875","z0876","z0877","z0878"
    };
    /**
     * Drawable names for category "l01"; the list starts with "z0313", which decides the first
     * cell shown.
     */
    public final static String[] mCatel01Ids = {
        "z0313","dmarka11","dmarkc26","z0101","z0106","z0107","z0108","z0109","z0110","z0111"
        ,"z0128","z0176","z0179","z0183","z0186","z0187","z0188"
    };
    /**
     * Drawable names for category "m01"; any entry without a matching drawable makes getIdentifier
     * return 0 for that cell.
     */
    public final static String[] mCatem01Ids = {
        "dmark53","dmark54","dmark71","dmarka5","dmarka66","dmarka67","dmarka99","dmarkb1","dmarkb28","dmarkc27"
        ,"z0022","z0023","z0024","z0025","z0026","z0034","z0042","z0067","z0068","z0069"
        ,"z0070","z0071","z0072","z0073","z0074","z0084","z0085","z0086","z0087","z0088"
        ,"z0089","z0090","z0091","z0092","z0093","z0094","z0095","z0096","z0097","z0098"
        ,"z0099","z0100","z0102","z0103","z0104","z0105","z0193","z0194","z0195","z0305"
        ,"z0306","z0307","z0879","z0880","z0881","z0882","z0883","z0884","z0885","z0886"
        ,"z0887","z0889","z0890"
    };
    /**
     * Drawable names for category "n01", mostly the consecutive dmarka71 to dmarka95 series
     * followed by two z names.
     */
    public final static String[] mCaten01Ids = {
        "dmarka71","dmarka72","dmarka73","dmarka74","dmarka75","dmarka76","dmarka77","dmarka78","dmarka79","dmarka80"
        ,"dmarka81","dmarka82","dmarka83","dmarka84","dmarka85","dmarka86","dmarka87","dmarka88","dmarka89","dmarka90"
        ,"dmarka91","dmarka92","dmarka93","dmarka94","dmarka95","z0300","z0301"
    };
    /**
     * Drawable names for category "o01"; the position passed to getItem or getView indexes
     * directly into this array.
     */
    public final static String[] mCateo01Ids = {
        "dmark44","dmark80","dmarkb80","z0180","z0182","z0185","z0891","z0892","z0893","z0894"
        ,"z0895","z0896","z0897","z0898","z0899","z0900","z0901"
    };
    /**
     * Drawable names for category "p01"; positions at or beyond its length throw
     * ArrayIndexOutOfBoundsException if requested.
     */
    public final static String[] mCatep01Ids = {
        "dmarka10","dmarka59","dmarkb22","dmarkb23","dmarkb25","dmarkb26","dmarkb29","z0201","z0289","z0336"
        ,"z0370","z0902","z0903","z0904","z0905","z0906","z0907","z0908","z0909","z0910"
        ,"z0911","z0912","z0913","z0914","z0915","z0916","z0917"
    };
    /**
     * Drawable names for category "q01"; it includes "dmarkc0", a name in the dmarkc series.
     */
    public final static String[] mCateq01Ids = {
        "dmark3","dmarkb76","dmarkb81","dmarkb82","dmarkb83","dmarkb85","dmarkc0","dmarkc1","dmarkc2","dmarkc3"
        ,"dmarkc4","dmarkc5","z0115","z0918","z0919","z0920","z0921","z0922","z0923","z0924"
        ,"z0925","z0926","z0927"
    };
    /**
     * Drawable names for category "r01", selected when mCate equals "r01" exactly.
     */
    public final static String[] mCater01Ids = {
        "dmark39","dmark40","dmarka31","dmarka32","dmarka33","dmarka34","dmarka35","dmarka36","dmarka37","dmarka38"
        ,"z0184","z0928","z0929","z0930","z0931"
    };
    /**
     * Drawable names for category "s01"; order of entries is the grid order.
     */
    public final static String[] mCates01Ids = {
        "dmark77","dmarka28","dmarka30","dmarkb19","dmarkb27","dmarkb30","z0059","z0060","z0208","z0932"
        ,"z0933","z0934","z0935","z0936","z0937","z0938","z0939","z0940","z0941","z0942"
        ,"z0943","z0944"
    };
    /**
     * Drawable names for category "t01", made up only of names in the z series.
     */
    public final static String[] mCatet01Ids = {
        "z0010","z0011","z0012","z0013","z0014","z0015","z0016","z0017","z0018","z0019"
        ,"z0020","z0279","z0310"
    };
    /**
     * Drawable names for category "u01"; as noted for "f01", it shares "z0328" with that category.
     */
    public final static String[] mCateu01Ids = {
        "dmark1","dmark35","dmark41","dmark43","dmark45","dmark52","dmark79","dmark81","dmarka20","dmarka27"
        ,"dmarka61","dmarka62","dmarka63","dmarka65","dmarkb5","dmarkb6","dmarkb7","dmarkb8","dmarkb9","dmarkb15"
        ,"dmarkb16","dmarkb17","dmarkb18","dmarkb24","dmarkc15","z0001","z0009","z0021","z0028","z0029"
        ,"z0030","z0031","z0032","z0033","z0036","z0037","z0038","z0039","z0040","z0041"
        ,"z0061","z0192","z0198","z0199","z0205","z0216","z0218","z0219","z0228","z0229"
        ,"z0302","z0303","z0328","z0329","z0330","z0331","z0945","z0946","z0947","z0948"
        ,"z0949","z0950","z0951","z0952","z0953","z0954","z0955","z0956","z0957","z0958"
        ,"z0959","z0960","z0961","z0962","z0963","z0964","z0965","z0966","z0967","z0968"
        ,"z0969","z0970"
    };
    /**
     * Drawable names for category "v01", the last multi-entry category in the dispatch chains
     * before "w01" and "x01".
     */
    public final static String[] mCatev01Ids = {
        "dmark2","dmark4","dmark5","dmark6","dmark7","dmark32","dmark33","dmark34","dmark36","dmark37"
        ,"dmark38","dmark46","dmark47","dmark48","dmark51","dmark72","dmark73","dmark82","dmark83","dmarka6"
        ,"dmarka7","dmarkc17","dmarkc19","dmarkc20","dmarkc21","dmarkc23","dmarkc24","dmarkc25","dmarkc28","dmarkc29"
        ,"dmarkc30","dmarkc31","dmarkc32","dmarkc33","z0002","z0078","z0079","z0080","z0081","z0082"
        ,"z0138","z0212","z0332","z0333","z0334","z0368","z0971","z0972","z0973","z0974"
        ,"z0975","z0976","z0977","z0978","z0979","z0980","z0981","z0982","z0983","z0984"
        ,"z0985","z0986","z0987","z0988","z0989","z0990","z0991","z0992"
    };
    /**
     * Category "w01" holds a single name, so getCount returns 1 and only position 0 is valid; that
     * name is also the second entry of "g01".
     */
    public final static String[] mCatew01Ids = {
        "dmark55"
    };
    /**
     * Category "x01" holds the same single entry as "w01", so the two codes show the same one
     * cell.
     */
    public final static String[] mCatex01Ids = {
        "dmark55"
    };
    /**
     * Long list of drawable names in the a, dmark, dmarka, dmarkb, dmarkc and z series, each
     * series in ascending numeric order with some numbers absent. It is public and static so other
     * code can read it without an adapter instance.
     */
    public final static String[] mThumbIds = {
        "a1","a2","a3","a4","a5","a6","a7","a8","a9","a10"
        ,"a11","a12","a13","a14","a15","a16","a17"
        ,"dmark1","dmark2","dmark3","dmark4","dmark5","dmark6","dmark7","dmark8","dmark9","dmark10"
        ,"dmark11","dmark12","dmark13","dmark14","dmark15","dmark16","dmark17","dmark18","dmark19","dmark20"
        ,"dmark21","dmark22","dmark23","dmark24","dmark25","dmark26","dmark27","dmark28","dmark29","dmark30"
        ,"dmark31","dmark32","dmark33","dmark34","dmark35", "dmark36","dmark37","dmark38","dmark39","dmark40"
        ,"dmark41","dmark42","dmark43","dmark44","dmark45", "dmark46","dmark47","dmark48","dmark49","dmark50"
        ,"dmark51","dmark52","dmark53","dmark54","dmark55", "dmark56","dmark57","dmark58","dmark59","dmark60"
        ,"dmark61","dmark62","dmark63","dmark64","dmark65", "dmark66","dmark67","dmark68","dmark69","dmark70"
        ,"dmark71","dmark72","dmark73","dmark74","dmark75", "dmark76","dmark77","dmark78","dmark79","dmark80"
        ,"dmark81","dmark82","dmark83","dmark84","dmark85", "dmark86","dmark87","dmark88","dmark89","dmark90"
        ,"dmark91","dmark92","dmark93","dmark94","dmark95", "dmark96","dmark97","dmark98","dmark99","dmarka1"
        ,"dmarka2","dmarka3","dmarka4","dmarka5","dmarka6",  "dmarka7","dmarka8","dmarka9","dmarka10","dmarka11"
        ,"dmarka12","dmarka13","dmarka14","dmarka15","dmarka16", "dmarka17","dmarka18","dmarka19","dmarka20","dmarka21"
        ,"dmarka22","dmarka23","dmarka24","dmarka25","dmarka26", "dmarka27","dmarka28","dmarka29","dmarka30","dmarka31"
        ,"dmarka32","dmarka33","dmarka34","dmarka35","dmarka36", "dmarka37","dmarka38","dmarka39","dmarka40","dmarka41"
        ,"dmarka42","dmarka43","dmarka44","dmarka45","dmarka46", "dmarka47","dmarka48","dmarka49","dmarka50","dmarka51"
        ,"dmarka52","dmarka53","dmarka54","dmarka55","dmarka56", "dmarka57","dmarka58","dmarka59","dmarka60","dmarka61"
        ,"dmarka62","dmarka63","dmarka64","dmarka65","dmarka66", "dmarka67","dmarka68","dmarka69","dmarka70","dmarka71"
        ,"dmarka72","dmarka73","dmarka74","dmarka75","dmarka76", "dmarka77","dmarka78","dmarka79","dmarka80","dmarka81"
        ,"dmarka82","dmarka83","dmarka84","dmarka85","dmarka86", "dmarka87","dmarka88","dmarka89","dmarka90","dmarka91"
        ,"dmarka92","dmarka93","dmarka94","dmarka95","dmarka96", "dmarka97","dmarka98","dmarka99","dmarkb1","dmarkb2"
        ,"dmarkb3","dmarkb4","dmarkb5","dmarkb6", "dmarkb7","dmarkb8","dmarkb9","dmarkb10","dmarkb11"
        ,"dmarkb12","dmarkb13","dmarkb14","dmarkb15","dmarkb16", "dmarkb17","dmarkb18","dmarkb19","dmarkb20","dmarkb21"
        ,"dmarkb22","dmarkb23","dmarkb24","dmarkb25","dmarkb26", "dmarkb27","dmarkb28","dmarkb29","dmarkb30","dmarkb31"
        ,"dmarkb32","dmarkb33","dmarkb34","dmarkb35","dmarkb36", "dmarkb37","dmarkb38","dmarkb39","dmarkb40","dmarkb41"
        ,"dmarkb42","dmarkb43","dmarkb44","dmarkb45", "dmarkb46","dmarkb47","dmarkb48","dmarkb49","dmarkb50"
        ,"dmarkb51","dmarkb52","dmarkb53", "dmarkb55","dmarkb56","dmarkb57","dmarkb58","dmarkb59", "dmarkb60"
        ,"dmarkb61","dmarkb62","dmarkb63","dmarkb64", "dmarkb65","dmarkb66","dmarkb67","dmarkb68","dmarkb69"
        ,"dmarkb70","dmarkb71","dmarkb72","dmarkb73", "dmarkb74","dmarkb75","dmarkb76","dmarkb77","dmarkb78"
        ,"dmarkb79","dmarkb80","dmarkb81","dmarkb82", "dmarkb83","dmarkb84","dmarkb85","dmarkb86","dmarkb87"
        ,"dmarkb88","dmarkb89","dmarkb90","dmarkb91", "dmarkb92","dmarkb93","dmarkb94","dmarkb95","dmarkb96"
        ,"dmarkb97","dmarkb98","dmarkb99","dmarkc1", "dmarkc2","dmarkc3","dmarkc4","dmarkc5","dmarkc6"
        ,"dmarkc7","dmarkc8","dmarkc9","dmarkc10", "dmarkc11","dmarkc12","dmarkc13","dmarkc14","dmarkc15"
        ,"dmarkc16","dmarkc17","dmarkc18","dmarkc19", "dmarkc20","dmarkc21","dmarkc23","dmarkc24","dmarkc25"
        ,"dmarkc26","dmarkc27","dmarkc28","dmarkc29", "dmarkc30","dmarkc31","dmarkc32","dmarkc33"
        ,"z0001","z0002","z0003","z0004","z0005", "z0006","z0007","z0008","z0009","z0010"
        ,"z0011","z0012","z0013","z0014","z0015", "z0016","z0017","z0018","z0019","z0020"
        ,"z0021","z0022","z0023","z0024","z0025", "z0026","z0027","z0028","z0029","z0030"
        ,"z0031","z0032","z0033","z0034","z0035", "z0036","z0037","z0038","z0039","z0040"
        ,"z0041","z0042","z0043","z0044","z0045", "z0046","z0047","z0048","z0049","z0050"
        ,"z0051","z0052","z0053","z0054","z0055", "z0056","z0057","z0058","z0059","z0060"
        ,"z0061","z0062","z0063","z0064","z0065", "z0066","z0067","z0068","z0069","z0070"
        ,"z0071","z0072","z0073","z0074","z0075", "z0076","z0077","z0078","z0079","z0080"
        ,"z0081","z0082","z0083","z0084","z0085", "z0086","z0087","z0088","z0089","z0090"
        ,"z0091","z0092","z0093","z0094","z0095", "z0096","z0097","z0098","z0099","z0100"
        ,"z0101","z0102","z0103","z0104","z0105", "z0106","z0107","z0108","z0109","z0110"
        ,"z0111","z0112","z0113","z0114","z0115", "z0116","z0117","z0118","z0119","z0120"
        ,"z0121","z0122","z0123","z0124","z0125", "z0126","z0127","z0128","z0129","z0130"
        ,"z0131","z0132","z0133","z0134","z0135", "z0136","z0137","z0138","z0139","z0140"
        ,"z0141","z0142","z0143","z0144","z0145", "z0146","z0147","z0148","z0149","z0150"
        ,"z0151","z0152","z0153","z0154","z0155", "z0156","z0157","z0158","z0159","z0160"
        ,"z0161","z0162","z0163","z0164","z0165", "z0166","z0167","z0168","z0169","z0170"
        ,"z0171","z0172","z0173","z0174","z0175", "z0176","z0177","z0178","z0179","z0180"
        ,"z0181","z0182","z0183","z0184","z0185", "z0186","z0187","z0188","z0189","z0190"
        ,"z0191","z0192","z0193","z0194","z0195", "z0196","z0197","z0198","z0199","z0200"
        ,"z0201","z0202","z0203","z0204","z0205", "z0206","z0207","z0208","z0209","z0210"
        ,"z0211","z0212","z0213","z0214","z0215", "z0216","z0217","z0218","z0219"
        ,"z0220","z0221","z0222","z0223","z0224", "z0225","z0226","z0227","z0228","z0229"
        ,"z0230","z0231","z0232","z0233","z0234", "z0235","z0236","z0237","z0238","z0239"
        ,"z0240","z0241","z0242","z0243","z0244", "z0246","z0247","z0248","z0262","z0263"
        ,"z0264","z0265","z0267", "z0268","z0269","z0270","z0271","z0272",  "z0273","z0274"
        ,"z0275","z0276","z0277", "z0278","z0279","z0280","z0281","z0282",  "z0283","z0284"
        ,"z0285","z0286","z0287", "z0288","z0289","z0290","z0291","z0292",  "z0293","z0294"
        ,"z0295","z0296","z0297", "z0298","z0299","z0300","z0301","z0302",  "z0303","z0304"
        ,"z0305","z0306","z0307", "z0308","z0309","z0310","z0311",
        "z0314","z0315","z0316","z0317","z0318",  "z0319","z0320","z0321","z0322","z0323"
        ,"z0324","z0325","z0326","z0327","z0328",  "z0329","z0330","z0331","z0332","z0333"
        ,"z0334","z0335","z0336","z0337","z0338",  "z0339","z0340","z0341","z0342","z0343"
        ,"z0344","z0346","z0347", "z0348","z0349","z0350","z0351","z0352",    "z0353","z0354"  
        ,"z0355","z0356","z0357", "z0358","z0359","z0360","z0361","z0362",    "z0363","z0364"
        ,"z0365","z0366","z0367", "z0368","z0369","z0370","z0371","z0372",    "z0373","z0374"  
        ,"z0375","z0376","z0377", "z0378","z0379","z0380","z0381","z0382",    "z0383","z0384"
        ,"z0385","z0386","z0387", "z0388","z0389","z0390","z0391","z0392",    "z0393","z0394"  
        ,"z0395","z0396","z0397", "z0398","z0399","z0400","z0401","z0402",    "z0403","z0404"
        ,"z0405","z0406","z0407", "z0408","z0409","z0410","z0411","z0412",    "z0413","z0414"  
        ,"z0415","z0416","z0417", "z0418","z0419","z0420","z0421","z0422",    "z0423","z0424"
        ,"z0425","z0426","z0427", "z0428","z0429","z0430","z0431","z0432",    "z0433","z0434"  
        ,"z0435","z0436","z0437", "z0438","z0439","z0440","z0441","z0442",    "z0443","z0444"
        ,"z0445","z0446","z0447", "z0448","z0449","z0450","z0451","z0452",    "z0453","z0454"  
        ,"z0455","z0456","z0457", "z0458","z0459","z0460","z0461","z0462",    "z0463","z0464"
        ,"z0465","z0466","z0467", "z0468","z0469","z0470","z0471","z0472",    "z0473","z0474"  
        ,"z0475","z0476","z0477", "z0478","z0479","z0480","z0481","z0482",    "z0483","z0484"
        ,"z0485","z0486","z0487", "z0488","z0489","z0490","z0491","z0492",    "z0493","z0494"  
        ,"z0495","z0496","z0497", "z0498","z0499","z0500","z0501","z0502",    "z0503","z0504"
        ,"z0505","z0506","z0507", "z0508","z0509","z0510","z0511","z0512",    "z0513","z0514"  
        ,"z0515","z0516","z0517", "z0518","z0519","z0520","z0521","z0522",    "z0523","z0524"
        ,"z0525","z0526","z0527", "z0528","z0529","z0530","z0531","z0532",    "z0533","z0534"  
        ,"z0535","z0536","z0537", "z0538","z0539","z0540","z0541","z0542",    "z0543","z0544"
        ,"z0545","z0546","z0547", "z0548","z0549","z0550","z0551","z0552",    "z0553","z0554"  
        ,"z0555","z0556","z0557", "z0558","z0559","z0560","z0561","z0562",    "z0563","z0564"
        ,"z0565","z0566","z0567", "z0568","z0569","z0570","z0571","z0572",    "z0573","z0574"  
        ,"z0575","z0576","z0577", "z0578","z0579","z0580","z0581","z0582",    "z0583","z0584"
        ,"z0585","z0586","z0587", "z0588","z0589","z0590","z0591","z0592",    "z0593","z0594"  
        ,"z0595","z0596","z0597", "z0598","z0599","z0600","z0601","z0602",    "z0603","z0604"
        ,"z0605","z0606","z0607", "z0608","z0609","z0610","z0611","z0612",    "z0613","z0614"  
        ,"z0615","z0616","z0617", "z0618","z0619","z0620","z0621","z0622",    "z0623","z0624"
        ,"z0625","z0626","z0627", "z0628","z0629","z0630","z0631","z0632",    "z0633","z0634"  
        ,"z0635","z0636","z0637", "z0638","z0639","z0640","z0641","z0642",    "z0643","z0644"
        ,"z0645","z0646","z0647", "z0648","z0649","z0650","z0651","z0652",    "z0653","z0654"  
        ,"z0655","z0656","z0657", "z0658","z0659","z0660","z0661","z0662",    "z0663","z0664"
        ,"z0665","z0666","z0667", "z0668","z0669","z0670","z0671","z0672",    "z0673","z0674"  
        ,"z0675","z0676","z0677", "z0678","z0679","z0680","z0681","z0682",    "z0683","z0684"
        ,"z0685","z0686","z0687", "z0688","z0689","z0690","z0691","z0692",    "z0693","z0694"  
        ,"z0695","z0696","z0697", "z0698","z0699","z0700","z0701","z0702",    "z0703","z0704"
        ,"z0705","z0706","z0707", "z0708","z0709","z0710","z0711","z0712",    "z0713","z0714"  
        ,"z0715","z0716","z0717", "z0718","z0719","z0720","z0721","z0722",    "z0723","z0724"
        ,"z0725","z0726","z0727", "z0728","z0729","z0730","z0731","z0732",    "z0733","z0734"  
        ,"z0735","z0736","z0737", "z0738","z0739","z0740","z0741","z0742",    "z0743","z0744"  
        ,"z0745","z0746","z0747", "z0748","z0749","z0750","z0751","z0752",    "z0753","z0754"
        ,"z0755","z0756","z0757", "z0758","z0759","z0760","z0761","z0762",    "z0763","z0764"  
        ,"z0765","z0766","z0767", "z0768","z0769","z0770","z0771","z0772",    "z0773","z0774"
        ,"z0775","z0776","z0777", "z0778","z0779","z0780","z0781","z0782",    "z0783","z0784"  
        ,"z0785","z0786","z0787", "z0788","z0789","z0790","z0791","z0792",    "z0793","z0794"
        ,"z0795","z0796","z0797", "z0798","z0799","z0800","z0801","z0802",    "z0803","z0804"  
        ,"z0805","z0806","z0807", "z0808","z0809","z0810","z0811","z0812",    "z0813","z0814"
        ,"z0815","z0816","z0817", "z0818","z0819","z0820","z0821","z0822",    "z0823","z0824"  
        ,"z0825","z0826","z0827", "z0828","z0829","z0830","z0831","z0832",    "z0833","z0834"
        ,"z0835","z0836","z0837", "z0838","z0839","z0840","z0841","z0842",    "z0843","z0844"  
        ,"z0845","z0846","z0847", "z0848","z0849","z0850","z0851","z0852",    "z0853","z0854"
        ,"z0855","z0856","z0857", "z0858","z0859","z0860","z0861","z0862",    "z0863","z0864"  
        ,"z0865","z0866","z0867", "z0868","z0869","z0870","z0871","z0872",    "z0873","z0874"
        ,"z0875","z0876","z0877", "z0878","z0879","z0880","z0881","z0882",    "z0883","z0884"  
        ,"z0885","z0886","z0887","z0889","z0890","z0891","z0892","z0893",    "z0894","z0895"
        ,"z0896","z0897","z0898", "z0899","z0900","z0901","z0902","z0903",    "z0904","z0905"  
        ,"z0906","z0907","z0908", "z0909","z0910","z0911","z0912","z0913",    "z0914","z0915"
        ,"z0916","z0917","z0918", "z0919","z0920","z0921","z0922","z0923",    "z0924","z0925"  
        ,"z0926","z0927","z0928", "z0929","z0930","z0931","z0932","z0933",    "z0934","z0935"
        ,"z0936","z0937","z0938", "z0939","z0940","z0941","z0942","z0943",    "z0944","z0945"  
        ,"z0946","z0947","z0948", "z0949","z0950","z0951","z0952","z0953",    "z0954","z0955"
        ,"z0956","z0957","z0958", "z0959","z0960","z0961","z0962","z0963",    "z0964","z0965"  
        ,"z0966","z0967","z0968", "z0969","z0970","z0971","z0972","z0973",    "z0974","z0975"
        ,"z0976","z0977","z0978", "z0979","z0980","z0981","z0982","z0983",    "z0984","z0985"  
        ,"z0986","z0987","z0988", "z0989","z0990","z0991","z0992"
    };
    /**
     * Most recently decoded bitmap; getView overwrites it on every call, so it holds only the last
     * drawn cell's image and carries no per-position state.
     */
    private Bitmap bitmap;
    /**
     * Decode options shared by every decodeResource call in getView; they are filled in by the
     * constructors before any cell is drawn.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    /**
     * Resources taken from the context once in the constructor and passed to every decodeResource
     * call.
     */
    private Resources mResource;
    /**
     * Display width in pixels captured at construction.
     */
    private int mviewWidth = 0;
    /**
     * Display height in pixels captured at construction; it decides the cell size below.
     */
    private int mviewHeight = 0;
    /**
     * Side length in pixels of each square cell: 60 unless the display is taller than 1280 pixels,
     * when it becomes height / 20 with integer division. For example, 1920 gives 96, 2560 gives
     * 128, 1281 gives 64, and exactly 1280 keeps 60.
     */
    private int mIconheight = 60;

    /**
     * Builds an adapter for category "0", the full image list. Steps run in this order because
     * setCate099 builds its DAO from mContext, and the decode options must be set before getView
     * ever runs.
     */
    public SelectMarkAdapter(Context c) {
        mContext = c;
        // "0" is tested first in every dispatch chain and reads FuncApp.mImageList.
        mCate = "0";
        // Runs before anything here reads FuncApp.mImageList, which getCount, getItem and getView
        // use for "0" and for unknown codes.
        FuncApp.getImageList();
        mResource = mContext.getResources();
        // RGB_565 stores 2 bytes per pixel with no alpha instead of 4, so a 100x100 icon takes
        // 20,000 bytes rather than 40,000, but transparent areas lose their transparency.
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // inPurgeable lets the platform reclaim the decoded pixel memory and decode again when the
        // bitmap is next drawn; this flag is deprecated in the platform API.
        mOpts.inPurgeable = true;
        // Reloads the shared static history array, so this affects every existing adapter that
        // shows "099", not only this one.
        setCate099();
        // The cast requires the context to be an Activity; passing an application or service
        // context throws ClassCastException here.
        mDisplay = ((Activity) c).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
        // Only displays taller than 1280 pixels get larger cells; the width is not taken into
        // account.
        if(mviewHeight>1280){
        	mIconheight = mviewHeight / 20;
        }
    }

    /**
     * Same as the one-argument constructor, but the category comes from n. n must be non-null;
     * "0", "099" and "a01" to "x01" pick a source, and any other string shows the full image list.
     */
    public SelectMarkAdapter(Context c, String n) {
        mContext = c;
        // Stored as given and never changed afterwards, so the category stays fixed for this
        // adapter's lifetime.
        mCate = n;
        FuncApp.getImageList();
        mResource = mContext.getResources();
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        mOpts.inPurgeable = true;
        // As in the other constructor, this replaces the static "099" array for every adapter
        // instance.
        setCate099();
        // The cast to Activity applies here too; any other Context type fails at this line.
        mDisplay = ((Activity) c).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
        // Same sizing rule as the first constructor: for example, a 2400-pixel-tall display gives
        // 2400 / 20 = 120-pixel cells.
        if(mviewHeight>1280){
        	mIconheight = mviewHeight / 20;
        }
    }

    /**
     * Fills mCate099Ids with the mark id of every Iconhistory row returned by IconhistoryDao.list,
     * ordered by the hidukei column descending. Position 0 therefore holds the row with the
     * largest hidukei value. The array is static and is rebuilt on every constructor call.
     */
    private void setCate099(){
    	IconhistoryDao mDao = new IconhistoryDao(mContext);
		// The sort clause "hidukei DESC" fixes the cell order for "099"; the two null arguments
		// are passed unchanged to the DAO.
		List<Iconhistory> mList = mDao.list(null, null, "hidukei DESC");
		Iterator<Iconhistory> ilist = mList.iterator();
		// The array is sized from the list before iterating, so idx runs from 0 to size-1 and
		// matches the list one to one.
		if (mList.size()>0){
			mCate099Ids = new String[mList.size()];
			int idx=0;
			while(ilist.hasNext()){
				Iconhistory mObj = ilist.next();
				// Ids are stored exactly as recorded; getView later resolves each id by name, and
				// getIdentifier returns 0 when no drawable has that name.
				mCate099Ids[idx] = mObj.getMarkid();
				idx++;
			}
		} else {
			// With an empty history the array has length 0, so getCount returns 0 for "099" and
			// the view requests no cells.
			mCate099Ids = new String[0] ;
		}
    }
    /**
     * Returns the size of the source selected by mCate, using the same chain of codes as getItem
     * and getView. For example, "w01" returns 1, "099" returns the length of the shared history
     * array at call time, and an unknown code returns the size of FuncApp.mImageList.
     */
    public int getCount() {
        // The full image list comes first; the remaining else-if branches are checked in order
        // until one code matches exactly.
        if(mCate.equals("0"))	return FuncApp.mImageList.size();
        else if(mCate.equals("099"))	return mCate099Ids.length;
        else if(mCate.equals("a01"))	return mCatea01Ids.length;
        else if(mCate.equals("b01"))	return mCateb01Ids.length;

        else if(mCate.equals("c01"))	return mCatec01Ids.length;
        else if(mCate.equals("d01"))	return mCated01Ids.length;
        else if(mCate.equals("e01"))	return mCatee01Ids.length;
        else if(mCate.equals("f01"))	return mCatef01Ids.length;
        else if(mCate.equals("g01"))	return mCateg01Ids.length;
        else if(mCate.equals("h01"))	return mCateh01Ids.length;
        else if(mCate.equals("i01"))	return mCatei01Ids.length;
        else if(mCate.equals("j01"))	return mCatej01Ids.length;
        else if(mCate.equals("k01"))	return mCatek01Ids.length;
        else if(mCate.equals("l01"))	return mCatel01Ids.length;

        else if(mCate.equals("m01"))	return mCatem01Ids.length;
        else if(mCate.equals("n01"))	return mCaten01Ids.length;
        else if(mCate.equals("o01"))	return mCateo01Ids.length;
        else if(mCate.equals("p01"))	return mCatep01Ids.length;
        else if(mCate.equals("q01"))	return mCateq01Ids.length;
        else if(mCate.equals("r01"))	return mCater01Ids.length;
        else if(mCate.equals("s01"))	return mCates01Ids.length;
        else if(mCate.equals("t01"))	return mCatet01Ids.length;
        else if(mCate.equals("u01"))	return mCateu01Ids.length;
        else if(mCate.equals("v01"))	return mCatev01Ids.length;
        else if(mCate.equals("w01"))	return mCatew01Ids.length;
        else if(mCate.equals("x01"))	return mCatex01Ids.length;
        // Reached for any code outside the chain, such as "y01" or an empty string; it matches the
        // fallbacks in getItem and getView, so all three agree on the source.
        return FuncApp.mImageList.size();
    }

    /**
     * Returns the entry at position in the selected source: a String name for the arrays, or the
     * element of FuncApp.mImageList for "0" and unknown codes. For "a01", position 1 gives
     * "dmarka9". position must lie in [0, getCount()); outside that range the array or list access
     * throws.
     */
    public Object getItem(int position) {
        if(mCate.equals("0"))	return FuncApp.mImageList.get(position);
        // "099" reads the static array as it is now, which a later constructor call may have
        // replaced since this adapter was built.
        if(mCate.equals("099"))	return mCate099Ids[position];
        else if(mCate.equals("a01"))	return mCatea01Ids[position];
        else if(mCate.equals("b01"))	return mCateb01Ids[position];
        else if(mCate.equals("c01"))	return mCatec01Ids[position];
        else if(mCate.equals("d01"))	return mCated01Ids[position];
        else if(mCate.equals("e01"))	return mCatee01Ids[position];
        else if(mCate.equals("f01"))	return mCatef01Ids[position];
        else if(mCate.equals("g01"))	return mCateg01Ids[position];
        else if(mCate.equals("h01"))	return mCateh01Ids[position];
        else if(mCate.equals("i01"))	return mCatei01Ids[position];
        else if(mCate.equals("j01"))	return mCatej01Ids[position];
        else if(mCate.equals("k01"))	return mCatek01Ids[position];
        else if(mCate.equals("l01"))	return mCatel01Ids[position];

        else if(mCate.equals("m01"))	return mCatem01Ids[position];
        else if(mCate.equals("n01"))	return mCaten01Ids[position];
        else if(mCate.equals("o01"))	return mCateo01Ids[position];
        else if(mCate.equals("p01"))	return mCatep01Ids[position];
        else if(mCate.equals("q01"))	return mCateq01Ids[position];
        else if(mCate.equals("r01"))	return mCater01Ids[position];
        else if(mCate.equals("s01"))	return mCates01Ids[position];
        else if(mCate.equals("t01"))	return mCatet01Ids[position];
        else if(mCate.equals("u01"))	return mCateu01Ids[position];
        else if(mCate.equals("v01"))	return mCatev01Ids[position];
        else if(mCate.equals("w01"))	return mCatew01Ids[position];
        else if(mCate.equals("x01"))	return mCatex01Ids[position];
        // Fallback for unrecognised codes, reading the same list as "0" so that getItem agrees
        // with getCount.
        return FuncApp.mImageList.get(position);
    }

    /**
     * The position itself serves as the id, so an id names a cell slot rather than a particular
     * icon; for "099" the icon at a given id changes whenever the history array is reloaded.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Builds or reuses a square ImageView and sets the drawable named at position in the current
     * category as its background. Each call decodes the resource again and nothing is cached, so
     * scrolling back to a cell decodes it once more.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only newly created views get size, scale type and padding; a recycled view came from
        // this adapter and already has the same settings.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // AbsListView.LayoutParams is the type an AbsListView expects for its children; width
            // and height are both mIconheight, which makes every cell square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(mIconheight , mIconheight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding is a fixed 10 raw pixels on each side and is not scaled by screen
            // density.
            imageView.setPadding(10, 10, 10, 10);
        } else {
            // A recycled view keeps its old background until the new bitmap replaces it below.
            imageView = (ImageView) convertView;
        }
        // Picks the name at position from the current category, turns it into a drawable id in
        // this app's package with getIdentifier, and decodes it with the shared RGB_565 options.
        // For example, "b01" at position 0 decodes "dmark69", while an unknown code decodes
        // FuncApp.mImageList.get(position).
        if(mCate.equals("0"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("099"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCate099Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("a01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatea01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("b01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCateb01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("c01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatec01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("d01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCated01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("e01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatee01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("f01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatef01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("g01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCateg01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("h01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCateh01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("i01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatei01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("j01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatej01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("k01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatek01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("l01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatel01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("m01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatem01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("n01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCaten01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("o01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCateo01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("p01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatep01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("q01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCateq01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("r01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCater01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("s01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCates01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("t01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatet01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("u01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCateu01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("v01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatev01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("w01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatew01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else if(mCate.equals("x01"))	bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(mCatex01Ids[position], "drawable", mContext.getPackageName()), mOpts);
        else bitmap = BitmapFactory.decodeResource(mResource, mContext.getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", mContext.getPackageName()), mOpts);
        // Clears any foreground image so that only the background set next is shown.
        imageView.setImageDrawable(null);
        // The bitmap is used as the background, which is drawn stretched to the full view bounds
        // regardless of the padding and scale type set when the view was created.
        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        
        // Returns the same view object that was recycled or created, now showing this position's
        // icon.
        return imageView;
    }
}
