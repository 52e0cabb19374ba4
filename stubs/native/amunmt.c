/*
 * Stands in for libamunmt, the neural translation engine that the offline translator loads beside
 * its JNI library. The stand-in engine lives in TransOffline.c; this library only has to load.
 */
int amunmt_loaded = 1;
