(function () {
  if (window.__vdTumblrInjected || typeof browser === 'undefined') return;
  window.__vdTumblrInjected = true;
  function report(src, poster) {
    if (/^https?:/i.test(src || '')) browser.dispatchJSAction('action_video_click', JSON.stringify({videoSrc: src, poster: poster || ''}));
  }
  function meta() {
    var m = document.querySelector('meta[property="og:video:secure_url"],meta[property="og:video:url"],meta[property="og:video"]');
    var img = document.querySelector('meta[property="og:image"]');
    if (m) report(new URL(m.getAttribute('content'), location.href).href, img ? img.getAttribute('content') : '');
  }
  document.addEventListener('DOMContentLoaded', meta);
  meta();
  document.addEventListener('click', function (e) {
    var a = e.target.closest ? e.target.closest('article') : null;
    var v = a ? a.getElementsByTagName('video')[0] : null;
    if (v) report(v.currentSrc || v.src, v.poster);
  }, true);
})();
