/*
 * Holds a hard-coded table of Chinese province-level regions and their cities, each city paired
 * with a code string. provincesArray lists 34 province-level names. Each of the 34 static factory
 * methods below builds a new ArrayList of CityInfo entries for one of them, and the methods appear
 * in the same order as the array. Nothing in the class links an array entry to its method, so a
 * caller must map the chosen province name to the matching method itself. The methods share no
 * state: every call allocates fresh lists and objects, so they can be called in any order and as
 * often as needed.
 */
package com.example.takecarepetapp.home.ChooseCity;

import java.util.ArrayList;

/**
 * Plain value holder with public, mutable fields. It does not override equals or hashCode, so two
 * instances built from the same name and code are different objects to equals. For example, the
 * entries from two separate calls to beijingArray() are not equal, and List.contains with a newly
 * built CityInfo finds nothing. Compare cityname or code instead.
 */
public class CityInfo {

    /**
     * Display name stored with its full administrative suffix, such as 市, 州, 盟, 地区 or 县. A lookup
     * by "北京" will therefore not equal the stored "北京市".
     */
    public String cityname;
    /**
     * Kept as a String so leading zeros survive: parsing "010" as an integer would give 10 and
     * drop the zero. Lengths differ, with three characters for "010" and four for "0510". Values
     * are also not unique across lists: "0456" is given to both 黑河市 and 延边朝鲜族自治州, so a code alone
     * cannot identify a city.
     */
    public String code;

    /**
     * Stores both arguments as given with no checks, so null or empty strings are accepted and
     * only surface when a caller reads the fields.
     */
    public CityInfo(String name, String code) {
        this.cityname = name;
        this.code = code;
    }

    /**
     * Holds 34 province-level names, whose order matches the order of the factory methods below,
     * from 北京市 at index 0 to 云南省 at index 33. The array is public, static and not final, so any
     * code can replace the reference or overwrite an element, and every reader sees the change.
     * The factory methods keep returning their own hard-coded names regardless.
     */
    public static String[] provincesArray = {"北京市", "上海市","天津市","重庆市","江苏省","浙江省", "广东省",  "河南省",  "四川省",  "黑龙江省",  "吉林省", "辽宁省", "湖北省",  "山东省",   "陕西省", "贵州省", "安徽省",
                                                "福建省",  "湖南省",  "海南省", "青海省",  "西藏自治区",  "新疆维吾尔自治区",  "内蒙古自治区",  "广西壮族自治区",  "宁夏回族自治区", "澳门特别行政区", "香港特别行政区",
                                                "江西省","河北省", "台湾省", "甘肃省", "山西省", "云南省"};

    // 北京市
    public static ArrayList<CityInfo> beijingArray(){
        // Like every factory here, this builds a new list on each call instead of caching one. A
        // caller may therefore add, remove or sort entries without affecting later calls.
        ArrayList<CityInfo> beijingList = new ArrayList<CityInfo>();
        // The municipality lists hold a single entry whose name repeats the province name exactly.
        // Picking 北京市 from provincesArray and then its one city yields the same string twice.
        beijingList.add(new CityInfo("北京市","010"));
        return beijingList;
    }

    // 上海市
    public static ArrayList<CityInfo> shanghaiArray(){
        ArrayList<CityInfo> shanghaiList = new ArrayList<CityInfo>();
        // Single entry, following the same pattern as beijingArray: the city name equals
        // provincesArray[1].
        shanghaiList.add(new CityInfo("上海市","021"));
        return shanghaiList;
    }

    // 天津市
    public static ArrayList<CityInfo> tianjingArray(){
        ArrayList<CityInfo> tianjingList = new ArrayList<CityInfo>();
        // Single entry whose name equals provincesArray[2]. Unlike the multi-city lists, there is
        // no separate city level for the caller to choose from.
        tianjingList.add(new CityInfo("天津市","022"));
        return tianjingList;
    }

    // 重庆市
    public static ArrayList<CityInfo> chongqingArray(){
        ArrayList<CityInfo> chongqingList = new ArrayList<CityInfo>();
        // Single entry matching provincesArray[3]. This is the last of the four one-entry lists at
        // the start of the array.
        chongqingList.add(new CityInfo("重庆市","023"));
        return chongqingList;
    }

    // 江苏省
    public static ArrayList<CityInfo> jiangsuArray(){
        // Entries stay in insertion order, which ArrayList preserves. They are not sorted by name
        // or by code: for example, 常州市 "0519" comes before 苏州市 "0512".
        ArrayList<CityInfo> jiangsuList = new ArrayList<CityInfo>();
        jiangsuList.add(new CityInfo("南京市","025"));
        jiangsuList.add(new CityInfo("无锡市","0510"));
        jiangsuList.add(new CityInfo("徐州市","0516"));
        jiangsuList.add(new CityInfo("常州市","0519"));
        jiangsuList.add(new CityInfo("苏州市","0512"));
        jiangsuList.add(new CityInfo("南通市","0513"));
        jiangsuList.add(new CityInfo("连云港市","0518"));
        jiangsuList.add(new CityInfo("淮安市","0517"));
        jiangsuList.add(new CityInfo("盐城市","0515"));
        jiangsuList.add(new CityInfo("扬州市","0514"));
        jiangsuList.add(new CityInfo("镇江市","0511"));
        jiangsuList.add(new CityInfo("泰州市","0523"));
        jiangsuList.add(new CityInfo("宿迁市","0527"));
        // Returns 13 entries. Index 0 is 南京市, so code that selects position 0 gets that city.
        return jiangsuList;
    }

    // 浙江省
    public static ArrayList<CityInfo> zhejiangArray(){
        // Returns 11 entries in the order listed. Position in the returned list is the only index
        // a caller has, because no method looks up an entry by name or code.
        ArrayList<CityInfo> zhejiangList = new ArrayList<CityInfo>();
        zhejiangList.add(new CityInfo("杭州市","0571"));
        zhejiangList.add(new CityInfo("宁波市","0574"));
        zhejiangList.add(new CityInfo("温州市","0577"));
        zhejiangList.add(new CityInfo("嘉兴市","0573"));
        zhejiangList.add(new CityInfo("湖州市","0572"));
        zhejiangList.add(new CityInfo("绍兴市","0575"));
        zhejiangList.add(new CityInfo("金华市","0579"));
        zhejiangList.add(new CityInfo("衢州市","0570"));
        zhejiangList.add(new CityInfo("舟山市","0580"));
        zhejiangList.add(new CityInfo("台州市","0576"));
        zhejiangList.add(new CityInfo("丽水市","0578"));
        return zhejiangList;
    }

    // 广东省
    public static ArrayList<CityInfo> guangdongArray(){
        // Returns 21 entries, tied with sichuanArray as the longest lists after xinjiangArray's
        // 24.
        ArrayList<CityInfo> guangdongList = new ArrayList<CityInfo>();
        // This first entry carries a three-character code, "020", while the other 20 entries here
        // carry four characters. Code that assumes a fixed code length would mishandle it.
        guangdongList.add(new CityInfo("广州市","020"));
        guangdongList.add(new CityInfo("韶关市","0751"));
        guangdongList.add(new CityInfo("深圳市","0755"));
        guangdongList.add(new CityInfo("珠海市","0756"));
        guangdongList.add(new CityInfo("汕头市","0754"));
        guangdongList.add(new CityInfo("佛山市","0757"));
        guangdongList.add(new CityInfo("江门市","0750"));
        guangdongList.add(new CityInfo("湛江市","0759"));
        guangdongList.add(new CityInfo("茂名市","0668"));
        guangdongList.add(new CityInfo("肇庆市","0758"));
        guangdongList.add(new CityInfo("惠州市","0752"));
        guangdongList.add(new CityInfo("梅州市","0753"));
        guangdongList.add(new CityInfo("汕尾市","0660"));
        guangdongList.add(new CityInfo("河源市","0762"));
        guangdongList.add(new CityInfo("阳江市","0662"));
        guangdongList.add(new CityInfo("清远市","0763"));
        guangdongList.add(new CityInfo("东莞市","0769"));
        guangdongList.add(new CityInfo("中山市","0760"));
        guangdongList.add(new CityInfo("潮州市","0768"));
        guangdongList.add(new CityInfo("揭阳市","0663"));
        guangdongList.add(new CityInfo("云浮市","0766"));
        return guangdongList;
    }

    // 河南省
    public static ArrayList<CityInfo> henanArray(){
        // Returns 18 entries. Only the last one, 济源市, has a code that does not start with 0.
        // Values are copied literally and never checked for any format.
        ArrayList<CityInfo> henanList = new ArrayList<CityInfo>();
        henanList.add(new CityInfo("郑州市","0371"));
        henanList.add(new CityInfo("开封市","0378"));
        henanList.add(new CityInfo("洛阳市","0379"));
        henanList.add(new CityInfo("平顶山市","0375"));
        henanList.add(new CityInfo("安阳市","0372"));
        henanList.add(new CityInfo("鹤壁市","0392"));
        henanList.add(new CityInfo("新乡市","0373"));
        henanList.add(new CityInfo("焦作市","0391"));
        henanList.add(new CityInfo("濮阳市","0393"));
        henanList.add(new CityInfo("许昌市","0374"));
        henanList.add(new CityInfo("漯河市","0395"));
        henanList.add(new CityInfo("三门峡市","0398"));
        henanList.add(new CityInfo("商丘市","0370"));
        henanList.add(new CityInfo("周口市","0394"));
        henanList.add(new CityInfo("驻马店市","0396"));
        henanList.add(new CityInfo("南阳市","0377"));
        henanList.add(new CityInfo("信阳市","0376"));
        henanList.add(new CityInfo("济源市","1391"));
        return henanList;
    }

    // 四川省
    public static ArrayList<CityInfo> sichuanArray(){
        // Returns 21 entries, mixing 市 cities with 自治州 prefectures. All are stored as plain
        // CityInfo, and no field tells the two kinds apart.
        ArrayList<CityInfo> sichuanList = new ArrayList<CityInfo>();
        sichuanList.add(new CityInfo("成都市","028"));
        sichuanList.add(new CityInfo("自贡市","0813"));
        sichuanList.add(new CityInfo("攀枝花市","0812"));
        sichuanList.add(new CityInfo("泸州市","0830"));
        sichuanList.add(new CityInfo("德阳市","0838"));
        sichuanList.add(new CityInfo("绵阳市","0816"));
        sichuanList.add(new CityInfo("广元市","0839"));
        sichuanList.add(new CityInfo("遂宁市","0825"));
        sichuanList.add(new CityInfo("内江市","1832"));
        sichuanList.add(new CityInfo("乐山市","0833"));
        sichuanList.add(new CityInfo("南充市","0817"));
        sichuanList.add(new CityInfo("眉山市","1833"));
        sichuanList.add(new CityInfo("宜宾市","0831"));
        sichuanList.add(new CityInfo("广安市","0826"));
        sichuanList.add(new CityInfo("达州市","0818"));
        sichuanList.add(new CityInfo("雅安市","0835"));
        sichuanList.add(new CityInfo("巴中市","0827"));
        sichuanList.add(new CityInfo("资阳市","0832"));
        sichuanList.add(new CityInfo("阿坝藏族羌族自治州","0837"));
        sichuanList.add(new CityInfo("甘孜藏族自治州","0836"));
        sichuanList.add(new CityInfo("凉山彝族自治州","0834"));
        return sichuanList;
    }

    // 黑龙江省
    public static ArrayList<CityInfo> heilongjiangArray(){
        // Returns 13 entries. 黑河市 here shares "0456" with 延边朝鲜族自治州 in jilinArray. If the lists
        // were merged and keyed by code, one entry would overwrite the other; in a HashMap<String,
        // CityInfo>, the later put wins.
        ArrayList<CityInfo> heilongjiangList = new ArrayList<CityInfo>();
        heilongjiangList.add(new CityInfo("哈尔滨市","0451"));
        heilongjiangList.add(new CityInfo("齐齐哈尔市","0452"));
        heilongjiangList.add(new CityInfo("鸡西市","0467"));
        heilongjiangList.add(new CityInfo("鹤岗市","0468"));
        heilongjiangList.add(new CityInfo("双鸭山市","0469"));
        heilongjiangList.add(new CityInfo("大庆市","0459"));
        heilongjiangList.add(new CityInfo("伊春市","0458"));
        heilongjiangList.add(new CityInfo("佳木斯市","0454"));
        heilongjiangList.add(new CityInfo("七台河市","0464"));
        heilongjiangList.add(new CityInfo("牡丹江市","0453"));
        heilongjiangList.add(new CityInfo("黑河市","0456"));
        heilongjiangList.add(new CityInfo("绥化市","0455"));
        heilongjiangList.add(new CityInfo("大兴安岭地区","0457"));
        return heilongjiangList;
    }

    // 吉林省
    public static ArrayList<CityInfo> jilinArray(){
        // Returns 9 entries, the same count as guizhouArray and fujianArray. The last entry is the
        // one whose code also appears in heilongjiangArray.
        ArrayList<CityInfo> jilinList = new ArrayList<CityInfo>();
        jilinList.add(new CityInfo("长春市","0431"));
        jilinList.add(new CityInfo("吉林市","0432"));
        jilinList.add(new CityInfo("四平市","0434"));
        jilinList.add(new CityInfo("辽源市","0437"));
        jilinList.add(new CityInfo("通化市","0435"));
        jilinList.add(new CityInfo("白山市","0439"));
        jilinList.add(new CityInfo("松原市","0438"));
        jilinList.add(new CityInfo("白城市","1433"));
        jilinList.add(new CityInfo("延边朝鲜族自治州","0456"));
        return jilinList;
    }

    // 辽宁省
    public static ArrayList<CityInfo> liaoningArray(){
        // Returns 14 entries. 沈阳市 is the only one with a three-character code, "024".
        ArrayList<CityInfo> liaoningList = new ArrayList<CityInfo>();
        liaoningList.add(new CityInfo("沈阳市","024"));
        liaoningList.add(new CityInfo("大连市","0411"));
        liaoningList.add(new CityInfo("鞍山市","0412"));
        liaoningList.add(new CityInfo("抚顺市","0413"));
        liaoningList.add(new CityInfo("本溪市","0414"));
        liaoningList.add(new CityInfo("丹东市","0415"));
        liaoningList.add(new CityInfo("锦州市","0416"));
        liaoningList.add(new CityInfo("营口市","0417"));
        liaoningList.add(new CityInfo("阜新市","0418"));
        liaoningList.add(new CityInfo("辽阳市","0419"));
        liaoningList.add(new CityInfo("盘锦市","0427"));
        liaoningList.add(new CityInfo("铁岭市","0410"));
        liaoningList.add(new CityInfo("朝阳市","0421"));
        liaoningList.add(new CityInfo("葫芦岛市","0429"));
        return liaoningList;
    }

    // 湖北省
    public static ArrayList<CityInfo> hubeiArray(){
        // Returns 17 entries, including one whose name ends in 林区 rather than 市. Name handling
        // should not assume a 市 suffix.
        ArrayList<CityInfo> hubeiList = new ArrayList<CityInfo>();
        hubeiList.add(new CityInfo("武汉市","027"));
        hubeiList.add(new CityInfo("黄石市","0714"));
        hubeiList.add(new CityInfo("十堰市","0719"));
        hubeiList.add(new CityInfo("宜昌市","0717"));
        hubeiList.add(new CityInfo("襄阳市","0710"));
        hubeiList.add(new CityInfo("鄂州市","0711"));
        hubeiList.add(new CityInfo("荆门市","0724"));
        hubeiList.add(new CityInfo("孝感市","0712"));
        hubeiList.add(new CityInfo("荆州市","0716"));
        hubeiList.add(new CityInfo("黄冈市","0713"));
        hubeiList.add(new CityInfo("咸宁市","0715"));
        hubeiList.add(new CityInfo("随州市","0722"));
        hubeiList.add(new CityInfo("恩施土家族苗族自治州","0718"));
        hubeiList.add(new CityInfo("仙桃市","0728"));
        hubeiList.add(new CityInfo("潜江市","2728"));
        hubeiList.add(new CityInfo("天门市","1728"));
        hubeiList.add(new CityInfo("神农架林区","1719"));
        return hubeiList;
    }

    // 山东省
    public static ArrayList<CityInfo> shandongArray(){
        // Returns 16 entries. Every code here starts with "05" or "06", but nothing enforces a
        // prefix, and a newly added line could use any string.
        ArrayList<CityInfo> shandongList = new ArrayList<CityInfo>();
        shandongList.add(new CityInfo("济南市","0531"));
        shandongList.add(new CityInfo("青岛市","0532"));
        shandongList.add(new CityInfo("淄博市","0533"));
        shandongList.add(new CityInfo("枣庄市","0632"));
        shandongList.add(new CityInfo("东营市","0546"));
        shandongList.add(new CityInfo("烟台市","0535"));
        shandongList.add(new CityInfo("潍坊市","0536"));
        shandongList.add(new CityInfo("济宁市","0537"));
        shandongList.add(new CityInfo("泰安市","0538"));
        shandongList.add(new CityInfo("威海市","0631"));
        shandongList.add(new CityInfo("日照市","0633"));
        shandongList.add(new CityInfo("临沂市","0539"));
        shandongList.add(new CityInfo("德州市","0534"));
        shandongList.add(new CityInfo("聊城市","0635"));
        shandongList.add(new CityInfo("滨州市","0543"));
        shandongList.add(new CityInfo("菏泽市","0530"));
        return shandongList;
    }

    // 陕西省
    public static ArrayList<CityInfo> shanxiArray(){
        // Filled with the 陕西省 entries, 西安市 and nine more for 10 in all. shanximountainArray
        // further down holds the 山西省 entries instead. Both methods use a local named shanxiList,
        // so check the method name, not the variable, when editing either.
        ArrayList<CityInfo> shanxiList = new ArrayList<CityInfo>();
        shanxiList.add(new CityInfo("西安市","029"));
        shanxiList.add(new CityInfo("铜川市","0919"));
        shanxiList.add(new CityInfo("宝鸡市","0917"));
        shanxiList.add(new CityInfo("咸阳市","0910"));
        shanxiList.add(new CityInfo("渭南市","0913"));
        shanxiList.add(new CityInfo("延安市","0911"));
        shanxiList.add(new CityInfo("汉中市","0916"));
        shanxiList.add(new CityInfo("榆林市","0912"));
        shanxiList.add(new CityInfo("安康市","0915"));
        shanxiList.add(new CityInfo("商洛市","0914"));
        return shanxiList;
    }

    // 贵州省
    public static ArrayList<CityInfo> guizhouArray(){
        // Returns 9 entries, three of them 自治州 prefectures with long names. No length limit is
        // applied to cityname.
        ArrayList<CityInfo> guizhouList = new ArrayList<CityInfo>();
        guizhouList.add(new CityInfo("贵阳市","0851"));
        guizhouList.add(new CityInfo("六盘水市","0858"));
        guizhouList.add(new CityInfo("遵义市","0852"));
        guizhouList.add(new CityInfo("安顺市","0853"));
        guizhouList.add(new CityInfo("毕节市","0857"));
        guizhouList.add(new CityInfo("铜仁市","0856"));
        guizhouList.add(new CityInfo("黔西南布依族苗族自治州","0859"));
        guizhouList.add(new CityInfo("黔东南苗族侗族自治州","0855"));
        guizhouList.add(new CityInfo("黔南布依族苗族自治州","0854"));
        return guizhouList;
    }

    // 安徽省
    public static ArrayList<CityInfo> anhuiArray(){
        // Returns 16 entries in an order that is neither alphabetical nor by code. Any sorted
        // display must sort the result, which is harmless because each call returns its own list.
        ArrayList<CityInfo> anhuiList = new ArrayList<CityInfo>();
        anhuiList.add(new CityInfo("合肥市","0551"));
        anhuiList.add(new CityInfo("芜湖市","0553"));
        anhuiList.add(new CityInfo("蚌埠市","0552"));
        anhuiList.add(new CityInfo("淮南市","0554"));
        anhuiList.add(new CityInfo("马鞍山市","0555"));
        anhuiList.add(new CityInfo("淮北市","0561"));
        anhuiList.add(new CityInfo("铜陵市","0562"));
        anhuiList.add(new CityInfo("安庆市","0556"));
        anhuiList.add(new CityInfo("黄山市","0559"));
        anhuiList.add(new CityInfo("滁州市","0550"));
        anhuiList.add(new CityInfo("阜阳市","1558"));
        anhuiList.add(new CityInfo("宿州市","0557"));
        anhuiList.add(new CityInfo("六安市","0564"));
        anhuiList.add(new CityInfo("亳州市","0558"));
        anhuiList.add(new CityInfo("池州市","0566"));
        anhuiList.add(new CityInfo("宣城市","0563"));
        return anhuiList;
    }

    // 福建省
    public static ArrayList<CityInfo> fujianArray(){
        // Returns 9 entries, all of them 市 cities.
        ArrayList<CityInfo> fujianList = new ArrayList<CityInfo>();
        fujianList.add(new CityInfo("福州市","0591"));
        fujianList.add(new CityInfo("厦门市","0592"));
        fujianList.add(new CityInfo("莆田市","0594"));
        fujianList.add(new CityInfo("三明市","0598"));
        fujianList.add(new CityInfo("泉州市","0595"));
        fujianList.add(new CityInfo("漳州市","0596"));
        fujianList.add(new CityInfo("南平市","0599"));
        fujianList.add(new CityInfo("龙岩市","0597"));
        fujianList.add(new CityInfo("宁德市","0593"));
        return fujianList;
    }

    // 湖南省
    public static ArrayList<CityInfo> hunanArray(){
        // Returns 14 entries. The last one, 湘西土家族苗族自治州, is the only 自治州 in this list.
        ArrayList<CityInfo> hunanList = new ArrayList<CityInfo>();
        hunanList.add(new CityInfo("长沙市","0731"));
        hunanList.add(new CityInfo("株洲市","0733"));
        hunanList.add(new CityInfo("湘潭市","0732"));
        hunanList.add(new CityInfo("衡阳市","0734"));
        hunanList.add(new CityInfo("邵阳市","0739"));
        hunanList.add(new CityInfo("岳阳市","0730"));
        hunanList.add(new CityInfo("常德市","0736"));
        hunanList.add(new CityInfo("张家界市","0744"));
        hunanList.add(new CityInfo("益阳市","0737"));
        hunanList.add(new CityInfo("郴州市","0735"));
        hunanList.add(new CityInfo("永州市","0746"));
        hunanList.add(new CityInfo("怀化市","0745"));
        hunanList.add(new CityInfo("娄底市","0738"));
        hunanList.add(new CityInfo("湘西土家族苗族自治州","0743"));
        return hunanList;
    }

    // 海南省
    public static ArrayList<CityInfo> hainanArray(){
        // Returns 19 entries, the only list where names ending in 县 or 自治县 outnumber those ending
        // in 市, 10 to 9. The 市 entries come first and the counties follow.
        ArrayList<CityInfo> hainanList = new ArrayList<CityInfo>();
        hainanList.add(new CityInfo("海口市","0898"));
        hainanList.add(new CityInfo("三亚市","0899"));
        hainanList.add(new CityInfo("三沙市","2898"));
        hainanList.add(new CityInfo("儋州市","0805"));
        hainanList.add(new CityInfo("五指山市","1897"));
        hainanList.add(new CityInfo("琼海市","1894"));
        hainanList.add(new CityInfo("文昌市","1893"));
        hainanList.add(new CityInfo("万宁市","1898"));
        hainanList.add(new CityInfo("东方市","0807"));
        hainanList.add(new CityInfo("定安县","0806"));
        hainanList.add(new CityInfo("屯昌县","1892"));
        hainanList.add(new CityInfo("澄迈县","0804"));
        hainanList.add(new CityInfo("临高县","1896"));
        hainanList.add(new CityInfo("白沙黎族自治县","0802"));
        hainanList.add(new CityInfo("昌江黎族自治县","0803"));
        hainanList.add(new CityInfo("乐东黎族自治县","2802"));
        hainanList.add(new CityInfo("陵水黎族自治县","0809"));
        hainanList.add(new CityInfo("保亭黎族苗族自治县","0801"));
        hainanList.add(new CityInfo("琼中黎族苗族自治县","1899"));
        return hainanList;
    }

    // 青海省
    public static ArrayList<CityInfo> qinghaiArray(){
        // Returns 8 entries: 西宁市 and 海东市, followed by six 自治州 prefectures.
        ArrayList<CityInfo> qinghaiList = new ArrayList<CityInfo>();
        qinghaiList.add(new CityInfo("西宁市","0971"));
        qinghaiList.add(new CityInfo("海东市","0972"));
        qinghaiList.add(new CityInfo("海北藏族自治州","0970"));
        qinghaiList.add(new CityInfo("黄南藏族自治州","0973"));
        qinghaiList.add(new CityInfo("海南藏族自治州","0974"));
        qinghaiList.add(new CityInfo("果洛藏族自治州","0975"));
        qinghaiList.add(new CityInfo("玉树藏族自治州","0976"));
        qinghaiList.add(new CityInfo("海西蒙古族藏族自治州","0977"));
        return qinghaiList;
    }

    // 西藏自治区
    public static ArrayList<CityInfo> xizangArray(){
        // Returns 7 entries: six ending in 市 and one ending in 地区.
        ArrayList<CityInfo> xizangList = new ArrayList<CityInfo>();
        xizangList.add(new CityInfo("拉萨市","0891"));
        xizangList.add(new CityInfo("日喀则市","0892"));
        xizangList.add(new CityInfo("昌都市","0895"));
        xizangList.add(new CityInfo("林芝市","0894"));
        xizangList.add(new CityInfo("山南市","0893"));
        xizangList.add(new CityInfo("那曲市","0896"));
        xizangList.add(new CityInfo("阿里地区","0897"));
        return xizangList;
    }

    // 新疆维吾尔自治区
    public static ArrayList<CityInfo> xinjiangArray(){
        // Returns 24 entries, the longest list in the class. After its 地区 and 自治州 entries, it
        // continues with more 市 entries from 石河子市 to 昆玉市, so position does not group entries by
        // kind.
        ArrayList<CityInfo> xinjiangList = new ArrayList<CityInfo>();
        xinjiangList.add(new CityInfo("乌鲁木齐市","0991"));
        xinjiangList.add(new CityInfo("克拉玛依市","0990"));
        xinjiangList.add(new CityInfo("吐鲁番市","0995"));
        xinjiangList.add(new CityInfo("胡杨河市","0992"));
        xinjiangList.add(new CityInfo("哈密市","0902"));
        xinjiangList.add(new CityInfo("昌吉回族自治州","0994"));
        xinjiangList.add(new CityInfo("博尔塔拉蒙古自治州","0909"));
        xinjiangList.add(new CityInfo("巴音郭楞蒙古自治州","0996"));
        xinjiangList.add(new CityInfo("阿克苏地区","0997"));
        xinjiangList.add(new CityInfo("克孜勒苏柯尔克孜自治州","0908"));
        xinjiangList.add(new CityInfo("喀什地区","0998"));
        xinjiangList.add(new CityInfo("和田地区","0903"));
        xinjiangList.add(new CityInfo("伊犁哈萨克自治州","0999"));
        xinjiangList.add(new CityInfo("塔城地区","0901"));
        xinjiangList.add(new CityInfo("阿勒泰地区","0906"));
        xinjiangList.add(new CityInfo("石河子市","0993"));
        xinjiangList.add(new CityInfo("阿拉尔市","1997"));
        xinjiangList.add(new CityInfo("图木舒克市","1998"));
        xinjiangList.add(new CityInfo("五家渠市","1994"));
        xinjiangList.add(new CityInfo("北屯市","1906"));
        xinjiangList.add(new CityInfo("铁门关市","1996"));
        xinjiangList.add(new CityInfo("双河市","1909"));
        xinjiangList.add(new CityInfo("可克达拉市","1999"));
        xinjiangList.add(new CityInfo("昆玉市","1903"));
        return xinjiangList;
    }

    // 内蒙古自治区
    public static ArrayList<CityInfo> neimengguArray(){
        // Returns 12 entries. The last three end in 盟, another suffix besides 市 that cityname may
        // carry.
        ArrayList<CityInfo> neimengguList = new ArrayList<CityInfo>();
        neimengguList.add(new CityInfo("呼和浩特市","0471"));
        neimengguList.add(new CityInfo("包头市","0472"));
        neimengguList.add(new CityInfo("乌海市","0473"));
        neimengguList.add(new CityInfo("赤峰市","0476"));
        neimengguList.add(new CityInfo("通辽市","0475"));
        neimengguList.add(new CityInfo("鄂尔多斯市","0477"));
        neimengguList.add(new CityInfo("呼伦贝尔市","0470"));
        neimengguList.add(new CityInfo("巴彦淖尔市","0478"));
        neimengguList.add(new CityInfo("乌兰察布市","0474"));
        neimengguList.add(new CityInfo("兴安盟","0482"));
        neimengguList.add(new CityInfo("锡林郭勒盟","0479"));
        neimengguList.add(new CityInfo("阿拉善盟","0483"));
        return neimengguList;
    }

    // 广西壮族自治区
    public static ArrayList<CityInfo> guangxiArray(){
        // Returns 14 entries, with 市 cities only, in the order listed.
        ArrayList<CityInfo> guangxiList = new ArrayList<CityInfo>();
        guangxiList.add(new CityInfo("南宁市","0771"));
        guangxiList.add(new CityInfo("柳州市","0772"));
        guangxiList.add(new CityInfo("桂林市","0773"));
        guangxiList.add(new CityInfo("梧州市","0774"));
        guangxiList.add(new CityInfo("北海市","0779"));
        guangxiList.add(new CityInfo("防城港市","0770"));
        guangxiList.add(new CityInfo("钦州市","0777"));
        guangxiList.add(new CityInfo("贵港市","1755"));
        guangxiList.add(new CityInfo("玉林市","0775"));
        guangxiList.add(new CityInfo("百色市","0776"));
        guangxiList.add(new CityInfo("贺州市","1774"));
        guangxiList.add(new CityInfo("河池市","0778"));
        guangxiList.add(new CityInfo("来宾市","1772"));
        guangxiList.add(new CityInfo("崇左市","1771"));
        return guangxiList;
    }

    // 宁夏回族自治区
    public static ArrayList<CityInfo> ningxiaArray(){
        // Returns 5 entries, the shortest list with more than one city.
        ArrayList<CityInfo> ningxiaList = new ArrayList<CityInfo>();
        ningxiaList.add(new CityInfo("银川市","0951"));
        ningxiaList.add(new CityInfo("石嘴山市","0952"));
        ningxiaList.add(new CityInfo("吴忠市","0953"));
        ningxiaList.add(new CityInfo("固原市","0954"));
        ningxiaList.add(new CityInfo("中卫市","1953"));
        return ningxiaList;
    }

    // 澳门特别行政区
    public static ArrayList<CityInfo> aomenArray(){
        // Like the other single-entry lists, its only name equals its provincesArray entry, here
        // index 26.
        ArrayList<CityInfo> aomenList = new ArrayList<CityInfo>();
        aomenList.add(new CityInfo("澳门特别行政区","1853"));
        return aomenList;
    }

    // 香港特别行政区
    public static ArrayList<CityInfo> xianggangArray(){
        // Single entry whose name matches provincesArray[27].
        ArrayList<CityInfo> xianggangList = new ArrayList<CityInfo>();
        xianggangList.add(new CityInfo("香港特别行政区","1852"));
        return xianggangList;
    }

    // 江西省
    public static ArrayList<CityInfo> jiangxiArray(){
        // Returns 11 entries, all of them 市 cities.
        ArrayList<CityInfo> jiangxiList = new ArrayList<CityInfo>();
        jiangxiList.add(new CityInfo("南昌市","0791"));
        jiangxiList.add(new CityInfo("景德镇市","0798"));
        jiangxiList.add(new CityInfo("萍乡市","0799"));
        jiangxiList.add(new CityInfo("九江市","0792"));
        jiangxiList.add(new CityInfo("新余市","0790"));
        jiangxiList.add(new CityInfo("鹰潭市","0701"));
        jiangxiList.add(new CityInfo("赣州市","0797"));
        jiangxiList.add(new CityInfo("吉安市","0796"));
        jiangxiList.add(new CityInfo("宜春市","0795"));
        jiangxiList.add(new CityInfo("抚州市","0794"));
        jiangxiList.add(new CityInfo("上饶市","0793"));
        return jiangxiList;
    }

    // 河北省
    public static ArrayList<CityInfo> hebeiArray(){
        // Returns 11 entries, all of them 市 cities, in an order that is not sorted by code.
        ArrayList<CityInfo> hebeiList = new ArrayList<CityInfo>();
        hebeiList.add(new CityInfo("石家庄市","0311"));
        hebeiList.add(new CityInfo("唐山市","0315"));
        hebeiList.add(new CityInfo("秦皇岛市","0335"));
        hebeiList.add(new CityInfo("邯郸市","0310"));
        hebeiList.add(new CityInfo("邢台市","0319"));
        hebeiList.add(new CityInfo("保定市","0312"));
        hebeiList.add(new CityInfo("张家口市","0313"));
        hebeiList.add(new CityInfo("承德市","0314"));
        hebeiList.add(new CityInfo("沧州市","0317"));
        hebeiList.add(new CityInfo("廊坊市","0316"));
        hebeiList.add(new CityInfo("衡水市","0318"));
        return hebeiList;
    }

    // 台湾省
    public static ArrayList<CityInfo> taiwanArray(){
        // Single entry whose name equals provincesArray[30]. There are seven such one-entry lists
        // in total: the first four methods plus this one and the two just above it.
        ArrayList<CityInfo> taiwanList = new ArrayList<CityInfo>();
        taiwanList.add(new CityInfo("台湾省","1886"));
        return taiwanList;
    }

    // 甘肃省
    public static ArrayList<CityInfo> gansuArray(){
        // Returns 14 entries, ending with two 自治州 prefectures.
        ArrayList<CityInfo> gansuList = new ArrayList<CityInfo>();
        gansuList.add(new CityInfo("兰州市","0931"));
        gansuList.add(new CityInfo("嘉峪关市","1937"));
        gansuList.add(new CityInfo("金昌市","0935"));
        gansuList.add(new CityInfo("白银市","0943"));
        gansuList.add(new CityInfo("天水市","0938"));
        gansuList.add(new CityInfo("武威市","1935"));
        gansuList.add(new CityInfo("张掖市","0936"));
        gansuList.add(new CityInfo("平凉市","0933"));
        gansuList.add(new CityInfo("酒泉市","0937"));
        gansuList.add(new CityInfo("庆阳市","0934"));
        gansuList.add(new CityInfo("定西市","0932"));
        gansuList.add(new CityInfo("陇南市","2935"));
        gansuList.add(new CityInfo("临夏回族自治州","0930"));
        gansuList.add(new CityInfo("甘南藏族自治州","0941"));
        return gansuList;
    }

    // 山西省
    public static ArrayList<CityInfo> shanximountainArray(){
        // Holds the 山西省 entries, 11 of them starting from 太原市. See shanxiArray for the 陕西省 list,
        // which uses a same-named local variable.
        ArrayList<CityInfo> shanxiList = new ArrayList<CityInfo>();
        shanxiList.add(new CityInfo("太原市","0351"));
        shanxiList.add(new CityInfo("大同市","0352"));
        shanxiList.add(new CityInfo("阳泉市","0353"));
        shanxiList.add(new CityInfo("长治市","0355"));
        shanxiList.add(new CityInfo("晋城市","0356"));
        shanxiList.add(new CityInfo("朔州市","0349"));
        shanxiList.add(new CityInfo("晋中市","0354"));
        shanxiList.add(new CityInfo("运城市","0359"));
        shanxiList.add(new CityInfo("忻州市","0350"));
        shanxiList.add(new CityInfo("临汾市","0357"));
        shanxiList.add(new CityInfo("吕梁市","0358"));
        return shanxiList;
    }

    // 云南省
    public static ArrayList<CityInfo> yunnanArray(){
        // Returns 16 entries. This is the last method in both file order and provincesArray order,
        // at index 33.
        ArrayList<CityInfo> yunnanList = new ArrayList<CityInfo>();
        yunnanList.add(new CityInfo("昆明市","0871"));
        yunnanList.add(new CityInfo("曲靖市","0874"));
        yunnanList.add(new CityInfo("玉溪市","0877"));
        yunnanList.add(new CityInfo("保山市","0875"));
        yunnanList.add(new CityInfo("昭通市","0870"));
        yunnanList.add(new CityInfo("丽江市","0888"));
        yunnanList.add(new CityInfo("普洱市","0879"));
        yunnanList.add(new CityInfo("临沧市","0883"));
        yunnanList.add(new CityInfo("楚雄彝族自治州","0878"));
        yunnanList.add(new CityInfo("红河哈尼族彝族自治州","0873"));
        yunnanList.add(new CityInfo("文山壮族苗族自治州","0876"));
        yunnanList.add(new CityInfo("西双版纳傣族自治州","0691"));
        yunnanList.add(new CityInfo("大理白族自治州","0872"));
        yunnanList.add(new CityInfo("德宏傣族景颇族自治州","0692"));
        yunnanList.add(new CityInfo("怒江傈僳族自治州","0886"));
        yunnanList.add(new CityInfo("迪庆藏族自治州","0887"));
        // Like every factory here, this returns the list it just built. The caller owns that list,
        // and no other reference to it is kept.
        return yunnanList;

    }
}
