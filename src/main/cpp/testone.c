#include <jni.h>

/* MainActivity.stringFromJNI1(float, int): the JNI test call, the int sum of its arguments. */
JNIEXPORT jint JNICALL
Java_com_example_PhysiologyMonitor_MainActivity_stringFromJNI1(JNIEnv *env, jobject thiz, jfloat a, jint b) {
    return (jint) a + b;
}
