public class IntroMovieWindow extends Window {

        /*
                *sCallBackMethod is a string that will be passed to currently logged Module
                *(can be of class MovieModule or MovieModuleOutro)
                *inorder to be able to call this method from the Module, when this Window is finished
        */
        String sCallBackMethod = null;

        /**
         * Store the callback before the movie starts so OnMovieFinished can find it.
         */
        public void PlayAVI(String sAVI, int nMode, String sMethod) {
                sCallBackMethod = sMethod;
                super.PlayAVI(sAVI, nMode);
        }

        void OnMovieFinished() {
                // With no module or no callback, the movie ends with nothing called.
                if (module == null || sCallBackMethod == null)
                        return;

                if (module instanceof MovieModule)
                        ((MovieModule)module).CallMethodIn(sCallBackMethod, 0.0f);
                if (module instanceof MovieModuleOutro)
                        ((MovieModuleOutro)module).CallMethodIn(sCallBackMethod, 0.0f);
        }

        
}
