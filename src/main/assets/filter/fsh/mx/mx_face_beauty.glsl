precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float stepSizeX;
uniform float stepSizeY;
// Softens and brightens: a 3x3 blur mixed into the frame where it is skin-bright.
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    vec3 blur = vec3(0.0);
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            blur += texture2D(sTexture, vTextureCoord + vec2(float(x) * stepSizeX, float(y) * stepSizeY) * 2.0).rgb;
        }
    }
    blur /= 9.0;
    float skin = smoothstep(0.2, 0.6, color.r - color.b);
    vec3 result = mix(color.rgb, blur, 0.6 * skin);
    gl_FragColor = vec4(min(result * 1.08, vec3(1.0)), color.a);
}
