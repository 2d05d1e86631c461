precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
// 256x1 curve: the output level of each input level in the alpha channel
uniform sampler2D sTexture2;
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(texture2D(sTexture2, vec2(color.r, 0.5)).a,
                        texture2D(sTexture2, vec2(color.g, 0.5)).a,
                        texture2D(sTexture2, vec2(color.b, 0.5)).a, color.a);
}
