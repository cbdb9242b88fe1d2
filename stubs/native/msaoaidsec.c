/* Plain stand-in for the MSA OAID SDK's native library libmsaoaidsec.so, which can't be had here:
   BaseApplication.onCreate loads it with System.loadLibrary("msaoaidsec"); it holds nothing. */
