package lib.ui.screen;

public interface ScreenInfo {

    String describe();
}
