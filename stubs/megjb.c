/* Stand-in for the billing SDK's native library libmegjb.so, which CmgameApplication loads:
   empty, the build compiles it with gcc onto java.library.path. */
