precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
// Smooths skin: averages the neighbours that are close in colour, keeps edges.
void main() {
    vec4 center = texture2D(sTexture, vTextureCoord);
    vec3 sum = center.rgb;
    float weight = 1.0;
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            vec3 c = texture2D(sTexture, vTextureCoord + vec2(float(x) * texelWidthOffset, float(y) * texelHeightOffset)).rgb;
            float w = 1.0 - clamp(distance(c, center.rgb) * 4.0, 0.0, 1.0);
            sum += c * w;
            weight += w;
        }
    }
    gl_FragColor = vec4(min(sum / weight * 1.05, vec3(1.0)), center.a);
}
