package filter;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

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

    ;

    /**
     * The filters the video editor offers, in list order. Each is a colour matrix (see GlFilter),
     * so the export can apply the same look with ffmpeg.
     */
    public static List<FilterType> createFilterList() {
        return Arrays.asList(NONE, VIVID, BLACK_WHITE_FILTER, VINTAGE, SUNSET, CALM, EMERALD, ROSY);
    }

    /**
     * The video filter for type, a row-major 3x3 matrix applied to each pixel's rgb.
     */
    public static GlFilter createGlFilter(FilterType type, Context context) {
        switch (type) {
            case VIVID: // saturation 1.5
                return new GlFilter(new float[]{1.3505f, -0.2935f, -0.057f, -0.1495f, 1.2065f, -0.057f, -0.1495f, -0.2935f, 1.443f});
            case BLACK_WHITE_FILTER:
                return new GlFilter(new float[]{0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f});
            case VINTAGE: // sepia
                return new GlFilter(new float[]{0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f});
            case SUNSET:
                return new GlFilter(new float[]{1.1f, 0, 0, 0, 1f, 0, 0, 0, 0.8f});
            case CALM:
                return new GlFilter(new float[]{0.9f, 0, 0, 0, 1f, 0, 0, 0, 1.15f});
            case EMERALD:
                return new GlFilter(new float[]{0.9f, 0, 0, 0, 1.1f, 0, 0, 0, 0.9f});
            case ROSY:
                return new GlFilter(new float[]{1.1f, 0, 0, 0, 0.9f, 0, 0, 0, 1f});
            default:
                return new GlFilter();
        }
    }
}
