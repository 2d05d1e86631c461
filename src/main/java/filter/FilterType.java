package filter;

/**
 * Declaration order fixes each constant's ordinal(), so adding or reordering entries shifts the
 * ordinal of every later entry. Entries from BLACK_WHITE_FILTER onward carry short Chinese labels.
 */
public enum FilterType {
    NONE,
    BEAUTIFY_A,
    NATURE,
    CLEAN,
    VIVID,
    FRESH,
    SWEETY,
    ROSY,
    LOLITA,
    SUNSET,
    GRASS,
    CORAL,
    PINK,
    CRISP,
    BEACH,
    VINTAGE,
    INKWELL,
    AMARO,
    ANTIQUE,
    BROOKLYN,
    CALM,
    EARLY_BIRD,
    EMERALD,
    EVERGREEN,
    FAIRY_TALE,
    HEALTHY,
    HUDSON,
    LOMO,
    RISE,
    SIERRA,
    SKETCH,
    TENDER,
    SKIN_WHITEN,
    SUNRISE,
    SUNSET2,

    BLACK_WHITE_FILTER,        //黑白
    PAST_TIME_FILTER,          //往昔
    MOON_LIGHT_FILTER,         //月光
    PRINTING_FILTER,           //印刷
    BRIGHTNESS_FILTER,         //高亮
    MULTIPLY_FILTER,           //正片叠底
    SUNNY_FILTER,              //阳光
    SHIFT_COLOR_FILTER,        //变色
    MX_FACE_BEAUTY_FILTER,     //人脸美化
    MX_PRO_FILTER,             //专业
    PIXELIZE_FILTER,           //像素化
    EM_INTERFERENCE_FILTER,
    BASICDEFORM_FILTER,        //基础变形滤镜
    REFRACTION_FILTER,         //折射透镜
    POLYGONIZATION_FILTER,     //多边形
    FAST_BLUR_FILTER,          //快速模糊

}
