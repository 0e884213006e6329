package app.lottie.content;

import java.util.List;

/**
 * One piece of a layer's contents. It is told which contents come before and after it, so it can
 * read or change them.
 */
public interface Content {
  void setContents(List<Content> contentsBefore, List<Content> contentsAfter);
}
