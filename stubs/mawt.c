/*
 * Stand-in for the Motif/X widget layer behind the Motif peers' native
 * methods. No widget is made: each call prints one line that names it and
 * its argument, so a run shows what the widget was told. The one state kept
 * is which dialogs have a text focus shell.
 */
#include <stdio.h>
#include <jni.h>

#define MAX_SHELLS 64

/* The dialogs that have a text focus shell. */
static jobject shells[MAX_SHELLS];

/* Returns the slot that holds the dialog, or a free one when dialog is NULL. */
static int shellOf(JNIEnv *env, jobject dialog)
{
    int i;

    for (i = 0; i < MAX_SHELLS; i++) {
	if (dialog == NULL ? shells[i] == NULL
	    : shells[i] != NULL && (*env)->IsSameObject(env, shells[i], dialog)) {
	    return i;
	}
    }
    return -1;
}

/* Removes the dialog's text focus shell, if it has one. */
static void dropShell(JNIEnv *env, jobject dialog)
{
    int i = shellOf(env, dialog);

    if (i >= 0) {
	(*env)->DeleteGlobalRef(env, shells[i]);
	shells[i] = NULL;
    }
}

/* Prints the call with its argument's toString(). */
static void say(JNIEnv *env, const char *call, jobject arg)
{
    jstring str = NULL;
    const char *s = "";

    if (arg != NULL) {
	jclass c = (*env)->GetObjectClass(env, arg);
	jmethodID m = (*env)->GetMethodID(env, c, "toString", "()Ljava/lang/String;");
	str = (jstring)(*env)->CallObjectMethod(env, arg, m);
	s = (*env)->GetStringUTFChars(env, str, NULL);
    }
    printf("motif: %s(%s)\n", call, s);
    fflush(stdout);
    if (str != NULL) {
	(*env)->ReleaseStringUTFChars(env, str, s);
    }
}

/* Prints the call with the colour's RGB value. */
static void sayColor(JNIEnv *env, const char *call, jobject color)
{
    jclass c = (*env)->GetObjectClass(env, color);
    jmethodID m = (*env)->GetMethodID(env, c, "getRGB", "()I");

    printf("motif: %s(#%06x)\n", call, (*env)->CallIntMethod(env, color, m) & 0xffffff);
    fflush(stdout);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MComponentPeer_setFont(JNIEnv *env, jobject this, jobject f)
{
    say(env, "setFont", f);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MComponentPeer_setBackground(JNIEnv *env, jobject this, jobject c)
{
    sayColor(env, "setBackground", c);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MComponentPeer_setForeground(JNIEnv *env, jobject this, jobject c)
{
    sayColor(env, "setForeground", c);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_initIDs(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_create(JNIEnv *env, jobject this, jobject parent, jobject arg)
{
    say(env, "create", arg);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_pShow(JNIEnv *env, jobject this)
{
    say(env, "pShow", NULL);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_pHide(JNIEnv *env, jobject this)
{
    say(env, "pHide", NULL);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_pDispose(JNIEnv *env, jobject this)
{
    dropShell(env, this);
    say(env, "pDispose", NULL);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_toBack(JNIEnv *env, jobject this)
{
    say(env, "toBack", NULL);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_pReshape(JNIEnv *env, jobject this,
					jint x, jint y, jint width, jint height)
{
    printf("motif: pReshape(%d, %d, %d, %d)\n", x, y, width, height);
    fflush(stdout);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_pSetTitle(JNIEnv *env, jobject this, jstring title)
{
    say(env, "pSetTitle", title);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_pSetIMMOption(JNIEnv *env, jobject this, jstring option)
{
    say(env, "pSetIMMOption", option);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_setResizable(JNIEnv *env, jobject this, jboolean resizable)
{
    printf("motif: setResizable(%s)\n", resizable ? "true" : "false");
    fflush(stdout);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_addTextComponentNative(JNIEnv *env, jobject this)
{
    int i = shellOf(env, NULL);

    if (shellOf(env, this) < 0 && i >= 0) {
	shells[i] = (*env)->NewGlobalRef(env, this);
    }
    say(env, "addTextComponentNative", NULL);
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_MDialogPeer_removeTextComponentNative(JNIEnv *env, jobject this)
{
    dropShell(env, this);
    say(env, "removeTextComponentNative", NULL);
}

JNIEXPORT jboolean JNICALL
Java_sun_awt_motif_MDialogPeer_hasTextComponents(JNIEnv *env, jobject this)
{
    return shellOf(env, this) >= 0;
}

JNIEXPORT void JNICALL
Java_sun_awt_motif_X11InputMethod_reconfigureXIC(JNIEnv *env, jobject this, jobject control)
{
    say(env, "reconfigureXIC", control);
}
