/*
 * Plays a WAV or MIDI resource through a media Player, with Config flags deciding listener use,
 * prefetching, looping and how a player is torn down. setSource picks the sound, and play builds a
 * player, sets its volume and starts it. The listener restarts playback at end of media while
 * loops remain. Each play releases the previous player first, and clear also drops the source
 * name.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {

    private Player player;
    private VolumeControl volumeControl;
    private boolean looping = false;
    private String soundName;
    private int loopCount;
    int volume;
    private byte[] soundData = null;

    public final void setSource(String soundName, int loopCount) {

        this.soundName = soundName;
        this.loopCount = loopCount;
        if (Config.soundLoop) {
            // Only a loopCount of -1 means endless looping, and only when looping is enabled.
            this.looping = loopCount == -1;
        }
        this.soundData = null;
    }

    private void openPlayer() {

        try {
            this.release();

            InputStream in = getClass().getResourceAsStream(soundName);
            // The type comes from the last three characters of the name. Any other ending leaves
            // player null, so play does nothing.
            String type = soundName.substring(soundName.length() - 3);
            if (type.equals("wav")) {
                player = Manager.createPlayer(in, "audio/x-wav");
            } else if (type.equals("mid")) {
                player = Manager.createPlayer(in, "audio/midi");
            }
        } catch (Exception e) {
        }
    }

    private void realizePlayer() {

        try {
            if (Config.soundLoop) {
                player.addPlayerListener(this);
            }
            player.realize();
            this.volumeControl = (VolumeControl) player.getControl("VolumeControl");
            if (Config.soundPrefetch) {
                player.prefetch();
            }

            if (Config.soundLoop) {
                if (this.looping) {
                    // -1 asks the player to loop indefinitely.
                    player.setLoopCount(-1);
                } else {
                    player.setLoopCount(1);
                }
            } else {
                player.setLoopCount(1);
            }
        } catch (Exception e) {
            release();
            System.out.println("can't setup the player");
        }
    }

    private void applyVolume() {
        if (this.volumeControl == null) {
            return;
        }
        if (volume == 0) {
            this.volumeControl.setMute(true);
        } else {
            this.volumeControl.setMute(false);

            // The level is volume + 50, capped at 100: volume 30 gives 80, and 70 gives 100.
            if (volume + 50 > 100) {
                volumeControl.setLevel(100);
            } else {
                volumeControl.setLevel(volume + 50);
            }
        }
    }

    public final void release() {
        if (player != null) {
            try {

                if (Config.soundStop) {
                    player.stop();
                }

            } catch (Exception e) {
            }
            try {

                if (Config.soundDeallocate) {
                    player.deallocate();
                }

            } catch (Exception e) {
            }

            if (Config.soundClose) {
                player.close();
            }

            // Clearing both fields makes applyVolume do nothing until a new player is realized.
            player = null;
            this.volumeControl = null;
        }
    }

    public final void play() {
        openPlayer();
        if (player != null) {
            realizePlayer();
            this.applyVolume();
            this.startPlayback();
        }
    }

    private void startPlayback() {

        // When a player is created per play, the one that play has just realized is released, and
        // a new one is opened, realized and given the volume before it starts.
        if (!Config.soundCreatePerTime) {
            try {
                player.start();
            } catch (Exception ex) {
            }
        } else {
            openPlayer();
            if (player != null) {
                this.realizePlayer();
                this.applyVolume();
                try {
                    player.start();
                } catch (Exception ex) {
                }

            }
        }
    }

    public final void playerUpdate(Player p, String event, Object eventData) {

        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            // Playback restarts only from the PREFETCHED state. A loopCount of -1 keeps decreasing
            // away from zero, so it repeats at every end.
            if ((this.loopCount != 0) && (p.getState() == Player.PREFETCHED)) {
                --this.loopCount;
                try {
                    p.setMediaTime(0);
                } catch (Exception e) {
                }
                this.startPlayback();
            }
        } //End of Media
    }

    public final void clear() {
        this.release();
        this.soundName = null;
    }
}
